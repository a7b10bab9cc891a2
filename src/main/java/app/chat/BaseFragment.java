package app.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valbedor.utils.Logger;

/**
 * Common base of the app's screens: the view is built by the createView hook, and the helpers
 * below find, replace and remove fragments in the host activity's containers.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Builds the screen's view; called from onCreateView. A subclass that overrides onCreateView
     * itself may return null here.
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    /**
     * The fragment shown in the given container of the host activity (for example the header in
     * R.id.headerContainer); null when there is none or the fragment is not attached.
     */
    public Fragment findFragmentById(int id) {
        if (getActivity() == null) {
            return null;
        }
        return getActivity().getSupportFragmentManager().findFragmentById(id);
    }

    public Fragment findFragment(int id) {
        return findFragmentById(id);
    }

    /**
     * Shows the fragment in the given container in place of the current one, tagged with
     * className when it is not empty; addBack puts the change on the back stack.
     */
    public void replaceFragment(int container, Fragment fragment, String className, boolean addBack) {
        try {
            if (getActivity() == null) {
                return;
            }
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            if (className != null && !className.isEmpty()) {
                fragmentTransaction.replace(container, fragment, className);
            } else {
                fragmentTransaction.replace(container, fragment);
            }
            if (addBack) {
                fragmentTransaction.addToBackStack(className);
            }
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the fragment shown in the given container, and takes its entry off the back stack
     * when there is one.
     */
    protected void removeFragment(int container) {
        try {
            if (getActivity() == null) {
                return;
            }
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(container);
            if (fragment != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commit();
            }
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes back from the fragment in the given container: pops the back stack, or removes the
     * fragment when the back stack is empty.
     */
    protected void popFragment(int container) {
        try {
            if (getActivity() == null) {
                return;
            }
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                removeFragment(container);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicks of the views a screen listens to; subclasses handle their own and call super.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Logs a screen event (its name and a detail such as an error message).
     */
    public void logEvent(String event, String detail) {
        Logger.log(getClass().getSimpleName(), event + ": " + detail);
    }
}
