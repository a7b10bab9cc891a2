/*
 * Declares one callback that hands an AutomatedTestListModel to its implementer.
 */
package app.callback;

import com.valbedor.models.AutomatedTestListModel;

public interface AutomatedTestCallback {
    void onAutomatedTests(AutomatedTestListModel data);
}
