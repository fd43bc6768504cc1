/* Stand-in for a renamed piece of a library the app shipped with (the picture picker's page of all media): only the members AdListenerAdapter uses. */
package com.valtaza.picselect.fragment;

import android.app.Fragment;

public abstract class SelectAllFragment extends Fragment {
}
