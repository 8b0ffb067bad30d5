package com.altetix.cedge.cedge.frag_profile;

/**
 * NAS page "profilepage": the account administration list (personal details, PIN changes,
 * fingerprint login, EMI calculator, QR code, forgot TPIN).
 */
public class ProfilePageFragment extends ProfileListFragment {
}
