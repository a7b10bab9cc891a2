/*
 * Feeds a RecyclerView with language rows. Each row shows the language name in black and a check
 * icon that is visible only for entries whose isSelected is set. A tap on a row goes to
 * LanguageSelectClickListener, which passes the row's position and model to the LanguageCallback.
 */
package com.valbedor.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.LanguageCallback;
import com.valbedor.models.LanguageModel;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;

/**
 * This class is an Adapter class for RecyclerView.
 * populates the recyclerView for the languages
 * Callback is used to return the rec-view item's position
 * user can select any language.
 * list of languages is loaded initially
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
	/**
	 * The list is kept by reference, not copied; click listeners read it later by their bound
	 * position.
	 */
	ArrayList<LanguageModel> languages;
	Context context;
	LanguageCallback listener;

	public LanguageAdapter(ArrayList<LanguageModel> languages, Context context,LanguageCallback listener) {
		this.languages = languages;
		this.context=context;
		this.listener=listener;
	}

	@Override
	public int getItemCount() {
		return languages.size();
	}

	@Override
	public void onBindViewHolder(LanguageViewHolder viewHolder, final int i) {
		viewHolder.label.setText(languages.get(i).getLanguage());
		viewHolder.label.setTextColor(context.getResources().getColor(R.color.Black));
		// Visibility is set on every bind because holders are reused; skipping it would carry
		// another row's check mark.
		viewHolder.checkIcon.setVisibility(languages.get(i).isSelected?View.VISIBLE:View.GONE);
		viewHolder.container.setOnClickListener(new LanguageSelectClickListener(this, i, viewHolder));
	}

	@Override
	public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// With a null parent, the layout_ attributes on the item's root view are ignored.
		View itemView = LayoutInflater.from(context).inflate(R.layout.language_item_layout, null, false);
		LanguageViewHolder viewHolder = new LanguageViewHolder(itemView);
		return viewHolder;
	}

	public class LanguageViewHolder extends RecyclerView.ViewHolder {
		TextView label;
		RelativeLayout container;
		ImageView checkIcon;
		public LanguageViewHolder(View iv) {
			super(iv);
			label = (TextView) iv.findViewById(R.id.txtv);
			container=(RelativeLayout)iv.findViewById(R.id.llyt);
			checkIcon=(ImageView)iv.findViewById(R.id.slctimg);
		}
	}

}
