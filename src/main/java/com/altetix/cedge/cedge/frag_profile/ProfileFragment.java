package com.altetix.cedge.cedge.frag_profile;

/**
 * The dashboard's profile tile (NAS page "profile"): the customer's personal details and photo.
 */
public class ProfileFragment extends ProfileDetailsFragment {
}
