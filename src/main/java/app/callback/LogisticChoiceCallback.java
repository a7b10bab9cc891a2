/*
 * Declares one callback that receives a position and its LogisticChoicePojo.
 */
package app.callback;

import com.valbedor.models.LogisticChoicePojo;

public interface LogisticChoiceCallback {
    void onLogisticChoice(int position, LogisticChoicePojo choicePojo);
}
