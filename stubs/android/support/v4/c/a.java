/*
 * Stand-in for the support library's font request (obfuscated name): made with the provider
 * authority and package, the query and the certificates array id. There is no provider here, so
 * b, the downloadable-font stand-in, reads only the query.
 */
package android.support.v4.c;

public class a
{
    final String query;

    /**
     * Only the query is kept; the other arguments are ignored.
     */
    public a(String authority, String providerPackage, String query, int certificates)
    {
        this.query = query;
    }
}
