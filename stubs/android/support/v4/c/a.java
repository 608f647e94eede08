/*
 * Stand-in for the support library's font request (obfuscated name): the provider authority and
 * package, the query and the certificates array id. Read by b, the downloadable-font stand-in.
 */
package android.support.v4.c;

public class a
{
    final String authority;
    final String providerPackage;
    final String query;
    final int certificates;

    public a(String authority, String providerPackage, String query, int certificates)
    {
        this.authority = authority;
        this.providerPackage = providerPackage;
        this.query = query;
        this.certificates = certificates;
    }
}
