/*
 * Hides the chat panel, keyboard included, when the close button is clicked.
 */
package app.chat;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final BaseChatActivity chat;

    CloseClickListener(BaseChatActivity chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View view) {
        chat.hideChat();
    }
}
