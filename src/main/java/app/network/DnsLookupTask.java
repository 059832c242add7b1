/*
 * Task run on TimeoutDns's pool that performs the blocking lookup through the owner's wrapped
 * resolver and returns its address list. An UnknownHostException it throws reaches TimeoutDns
 * wrapped in an ExecutionException, and TimeoutDns unwraps it there.
 */
package app.network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.Callable;

public final class DnsLookupTask implements Callable {
    public final TimeoutDns owner;
    public final String hostname;

    public DnsLookupTask(TimeoutDns owner, String hostname) {
        this.owner = owner;
        this.hostname = hostname;
    }

    public final Object call() throws UnknownHostException {
        TimeoutDns owner = this.owner;
        String hostnamevar = this.hostname;

        List<InetAddress> addresses = owner.delegate.lookup(hostnamevar);
        return addresses;
    }
}
