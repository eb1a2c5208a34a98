/*
 * Indexes trusted certificates by subject name, so finding an issuer takes one map lookup on the
 * certificate's issuer name. Signatures are then checked only against the certificates that share
 * that name.
 */
package net.ralmero.certs;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class TrustAnchorIndex implements IssuerSource {
    public final LinkedHashMap<X500Principal, Set<X509Certificate>> certsBySubject = new LinkedHashMap<>();

    public TrustAnchorIndex(X509Certificate... certs) {
        for (X509Certificate cert : certs) {
            X500Principal subject = cert.getSubjectX500Principal();
            Set<X509Certificate> subjectCerts = this.certsBySubject.get(subject);
            if (subjectCerts == null) {
                // The LinkedHashSet drops duplicate certificates and keeps insertion order, which
                // decides which of several same-named issuers is tried first.
                subjectCerts = new LinkedHashSet<>(1);
                this.certsBySubject.put(subject, subjectCerts);
            }
            subjectCerts.add(cert);
        }
    }

    @Override
    public X509Certificate findIssuer(X509Certificate cert) {
        X500Principal issuer = cert.getIssuerX500Principal();
        Set<X509Certificate> issuerCerts = this.certsBySubject.get(issuer);
        if (issuerCerts == null) {
            return null;
        }
        for (X509Certificate issuerCert : issuerCerts) {
            PublicKey publicKey = issuerCert.getPublicKey();
            try {
                // Any verification failure moves on to the next same-named certificate. The result
                // is null when no key verifies or no anchor has that name.
                cert.verify(publicKey);
                return issuerCert;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TrustAnchorIndex)) return false;
        TrustAnchorIndex index = (TrustAnchorIndex) other;
        // Two indexes are equal when they map the same subjects to equal certificate sets.
        return index.certsBySubject.equals(this.certsBySubject);
    }

    @Override public int hashCode() {
        return this.certsBySubject.hashCode();
    }
}
