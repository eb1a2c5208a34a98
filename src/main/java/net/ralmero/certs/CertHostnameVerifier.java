/*
 * Checks a TLS peer's certificate against the requested host using only its subject alternative
 * names. An IP-literal host must equal an IP entry, ignoring case. Any other host is lowercased
 * and matched against each DNS entry with single-label wildcard rules. Parsing problems yield
 * empty name lists, so they end in a failed match rather than an exception.
 */
package net.ralmero.certs;

import net.util.HostnamePatterns;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertHostnameVerifier implements HostnameVerifier {
    public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();
    /**
     * Puts IP entries before DNS entries, in a list sized up front to hold both.
     */
    public static ArrayList getSubjectAltNames(X509Certificate certificate) {
        List<String> dnsNames = getSubjectAltNamesOfType(certificate, 2);
        List<String> ipNames = getSubjectAltNamesOfType(certificate, 7);
        List<String> result = new ArrayList(ipNames.size() + dnsNames.size());
        result.addAll(ipNames);
        result.addAll(dnsNames);
        return (ArrayList)result;
    }

    // Type 2 is a DNS name, type 7 an IP address.
    public static List<String> getSubjectAltNamesOfType(X509Certificate certificate, int type) {
        ArrayList altNames = new ArrayList();
        try {
            Collection<List<?>> altNamesCollection = certificate.getSubjectAlternativeNames();
            // Null means the certificate has no alternative-name extension, which is treated like
            // an empty one.
            if (altNamesCollection == null) {
                return Collections.emptyList();
            }
            Iterator iterator = altNamesCollection.iterator();
            while (iterator.hasNext()) {
                List<?> next = (List<?>) iterator.next();
                // Each entry is a type code followed by a value, and shorter or null entries are
                // skipped.
                if (next != null && next.size() >= 2) {
                    Integer valueIdx0 = (Integer) next.get(0);
                    if (valueIdx0 != null && valueIdx0 == type) {
                        String stringValue = (String) next.get(1);

                        if (stringValue != null) {
                            altNames.add(stringValue);
                        }
                    }
                }
            }
            return altNames;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            Certificate[] certificates = session.getPeerCertificates();
            // The first peer certificate is the peer's own. A session without a verified peer
            // throws SSLPeerUnverifiedException, which is an SSLException, so the check returns
            // false.
            X509Certificate certificate = (X509Certificate) certificates[0];
            return matchesHostname(hostname, certificate);
        } catch (SSLException e) {
            return false;
        }
    }

    public static boolean matchesHostname(String str, X509Certificate certificate) {
        if (HostnamePatterns.IP_ADDRESS_PATTERN.matcher(str).matches()) {
            List<String> altNames = getSubjectAltNamesOfType(certificate, 7);
            int size = altNames.size();
            for (int i2 = 0; i2 < size; i2++) {
                if (str.equalsIgnoreCase(altNames.get(i2))) {
                    return true;
                }
            }
            return false;
        }
        // Locale.US keeps lowercasing independent of the device locale, which could otherwise
        // change letters such as I.
        String lowerCase = str.toLowerCase(Locale.US);
        for (String str2 : getSubjectAltNamesOfType(certificate, 2)) {
            if (matchesDnsPattern(lowerCase, str2)) {
                return true;
            }
        }
        return false;
    }

    // A wildcard is allowed only as the whole leftmost label and matches a single label.
    static boolean matchesDnsPattern(String str, String str2) {
        // Rejects empty names, a leading dot or a trailing double dot on either side.
        if (str == null || str.length() == 0 || str.startsWith(".") || str.endsWith("..") || str2 == null || str2.length() == 0 || str2.startsWith(".") || str2.endsWith("..")) {
            return false;
        }
        // Appending a final dot makes example.com and example.com. compare equal.
        if (!str.endsWith(".")) {
            str = str + '.';
        }
        if (!str2.endsWith(".")) {
            str2 = str2 + '.';
        }
        String lowerCase = str2.toLowerCase(Locale.US);
        if (!lowerCase.contains("*")) {
            return str.equals(lowerCase);
        }

        // Rejects patterns that don't start with "*.", contain a second asterisk, are longer than
        // the host or are just "*.".
        if (!lowerCase.startsWith("*.") || lowerCase.indexOf(42, 1) != -1 || str.length() < lowerCase.length() || "*.".equals(lowerCase)) {
            return false;
        }
        String suffix = lowerCase.substring(1);
        if (!str.endsWith(suffix)) {
            return false;
        }
        // Example: host a.b.com. with pattern *.b.com. gives suffix .b.com. and index 1. No dot
        // comes before that index, so it matches, while x.a.b.com. has one and fails.
        int indexOfFirstDot = str.length() - suffix.length();
        if (indexOfFirstDot > 0 && str.lastIndexOf(46, indexOfFirstDot - 1) != -1) {
            return false;
        }
        return true;
    }
}
