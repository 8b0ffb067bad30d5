/*
 * A fragment that adds nothing of its own to BaseFragment.
 */
package com.rensanor.ostabase.home.fragment;

import unnamed.BaseFragment;

public class EmptyFragment extends BaseFragment {

}
