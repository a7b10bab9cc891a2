/*
 * Handles a tap on a language row: it flips the check icon against the model's current isSelected,
 * without changing the model itself, then reports the position and model to the adapter's
 * listener.
 */
package com.valbedor.fragments;

import android.view.View;

class LanguageSelectClickListener implements View.OnClickListener {
  final LanguageAdapter owner;
  final int position;
  final LanguageAdapter.LanguageViewHolder holder;
  
  LanguageSelectClickListener(LanguageAdapter owner, int position, LanguageAdapter.LanguageViewHolder holder) {
    this.owner = owner;
    this.position = position;
    this.holder = holder;
  }
  
  @Override
  public void onClick(View v) {
    holder.checkIcon.setVisibility(owner.languages.get(position).isSelected ? View.GONE : View.VISIBLE);
    owner.listener.onLanguage(position, owner.languages.get(position));
  }
}
