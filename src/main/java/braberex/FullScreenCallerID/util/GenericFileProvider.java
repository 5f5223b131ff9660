/*
 * Subclasses the support library FileProvider with no changes, giving the app a provider class of
 * its own.
 */
package braberex.FullScreenCallerID.util;

public class GenericFileProvider extends android.support.v4.content.FileProvider {

}
