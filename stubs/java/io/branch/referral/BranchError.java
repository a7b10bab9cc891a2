// Stand-in for Branch's io.branch.referral.BranchError (io.branch.sdk.android:library). Branch is
// a deep-link attribution service whose servers can't be reached here; see Branch in this folder.
package io.branch.referral;

/**
 * Why a Branch call failed.
 */
public class BranchError {

    private final String message;

    BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
