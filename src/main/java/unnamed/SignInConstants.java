/*
 * Holds the client keys and builders for sign-in; the static block pairs clientBuilder with
 * clientKey as SignIn.API and the internal builder with the internal key as SignIn.INTERNAL_API.
 */
package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class SignInConstants
{


  /**
   * Each key is used only with its own builder in the static block.
   */
  public static final Api.ClientKey clientKey = new Api.ClientKey<>();
  public static final Api.ClientKey internalClientKey = new Api.ClientKey<>();
  public static final Api.AbstractClientBuilder clientBuilder = new SignInClientBuilder();
  static final Api.AbstractClientBuilder internalClientBuilder = new InternalSignInClientBuilder();




  static
  {
    new Scope("profile");
    new Scope("email");
    new Api<>("SignIn.API", clientBuilder, clientKey);
    new Api<>("SignIn.INTERNAL_API", internalClientBuilder, internalClientKey);
  }
}
