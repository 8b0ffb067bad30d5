package unnamed;

import com.google.android.gms.common.api.Api;

/**
 * The builder of SignIn.INTERNAL_API. The library builds no client for it: buildClient keeps the
 * inherited answer, which throws.
 */
final class InternalSignInClientBuilder extends Api.AbstractClientBuilder {
}
