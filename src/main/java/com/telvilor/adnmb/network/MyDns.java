/*
 * Resolves host names for OkHttp through two fixed public DNS servers using dnsjava, and falls
 * back to the system resolver when that yields nothing. Before the first lookup, the resolver is
 * installed once, process-wide, as dnsjava's default.
 */
package com.telvilor.adnmb.network;

import com.telvilor.adnmb.tools.UmengServiceHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

import org.xbill.DNS.Address;
import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Lookup;

public class MyDns implements Dns
{
    private static final String TAG = "MyDns";
    private static final String[] DNS_SERVERS = new String[]{"223.5.5.5", "119.29.29.29"};//阿里，腾讯DNS
    private static boolean initialized;
    private static long startTime = 0;

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (!initialized)
        {
            init();
        }
        List<InetAddress> list = null;
        try {
            // Lookup failures are swallowed so the empty-result check below handles them the same
            // way.
            list = Arrays.asList(Address.getAllByName(hostname));
        }catch (UnknownHostException e) { }

        // Failed or empty lookups are reported, then answered by the system DNS.
        if (list == null || list.isEmpty()) {
            UmengServiceHelper.reportError(new IllegalStateException("CUSTOM DNS EMPTY RESULT"));
            return Dns.SYSTEM.lookup(hostname);
        }
        return list;
    }

    /**
     * Synchronized and re-checked, so concurrent first lookups install the resolver only once. The
     * flag is set even if construction fails, so init is not retried.
     */
    private synchronized void init()
    {
        if (!initialized) {
            try {
                ExtendedResolver resolver = new ExtendedResolver(DNS_SERVERS);
                // Per-query timeout of 0 seconds plus 600 milliseconds.
                resolver.setTimeout(0, 600);
                Lookup.setDefaultResolver(resolver);
            } catch (UnknownHostException e) {
                UmengServiceHelper.reportError(e);
            }
            initialized = true;
        }
    }
}
