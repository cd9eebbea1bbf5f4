/*
 * Empty Fragment subclass with no layout, state or overrides.
 */
package com.fennevo.live.module.discovery;

import androidx.fragment.app.Fragment;

public class DiscoveryFragment extends Fragment {
}
