/*
 * Declares one callback that receives a list position and its LanguageModel.
 */
package app.callback;

import com.valbedor.models.LanguageModel;

public interface LanguageCallback {
    void onLanguage(int position, LanguageModel languageModel);
}
