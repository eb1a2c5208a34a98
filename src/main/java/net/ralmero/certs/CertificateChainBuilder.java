/*
 * Rebuilds a peer's certificate chain from its first certificate upward to a trust anchor. At each
 * step the anchors are asked for an issuer that verifies the current certificate. Failing that,
 * the remaining peer certificates are searched for one whose subject equals the issuer name and
 * whose key verifies the signature. A self-signed, self-verifying anchor ends the chain. Running
 * out of peer certificates is accepted only once an anchor was reached, and nine steps without an
 * end throw.
 */
package net.ralmero.certs;

import app.camera.util.FragmentTransactions;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class CertificateChainBuilder extends ChainCleaner {
    public final IssuerSource trustAnchors;

    public CertificateChainBuilder(IssuerSource trustAnchors) {
        this.trustAnchors = trustAnchors;
    }

    @Override
    public List cleanChain(String hostname, List chain) throws SSLPeerUnverifiedException {
        // Copies the chain so used certificates can be removed. The first certificate always heads
        // the result, and an empty chain makes removeFirst throw.
        ArrayDeque<Certificate> queue = new ArrayDeque<>(chain);
        ArrayList<Certificate> result = new ArrayList<>();
        result.add(queue.removeFirst());
        boolean foundChain = false;

        nextLink:
        for (int i = 0; i < 9; i++) {
            X509Certificate current = (X509Certificate) FragmentTransactions.getFromEnd(1, result);
            X509Certificate trustedIssuer = this.trustAnchors.findIssuer(current);
            if (trustedIssuer == null) {
                 // No trusted issuer: look for the signer among the certificates the peer sent.
                 Iterator<Certificate> iterator = queue.iterator();
                 while (iterator.hasNext()) {
                     X509Certificate candidate = (X509Certificate) iterator.next();
                     if (!current.getIssuerDN().equals(candidate.getSubjectDN())) {
                         continue;
                     }
                     try {
                         current.verify(candidate.getPublicKey());
                     } catch (GeneralSecurityException ignored) {
                         continue;
                     }
                     // Removing the candidate keeps it from being added twice.
                     iterator.remove();
                     result.add(candidate);
                     continue nextLink;
                 }
                 // foundChain is set only after an anchor was appended, so a chain that reached an
                 // anchor is returned as is.
                 if (!foundChain) {
                     throw new javax.net.ssl.SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + current);
                 }
                 return result;
            }
            
            // Skips the anchor only when the peer's single first certificate is itself that
            // anchor, which avoids a duplicate entry.
            if (result.size() > 1 || !current.equals(trustedIssuer)) {
                 result.add(trustedIssuer);
            }
            
             // A self-signed anchor whose signature fails against its own key is not treated as a
             // root, and the loop goes on.
             if (trustedIssuer.getIssuerDN().equals(trustedIssuer.getSubjectDN())) {
                 try {
                     trustedIssuer.verify(trustedIssuer.getPublicKey());
                     return result;
                 } catch (GeneralSecurityException ignored) {}
            }
            foundChain = true;
        }
        throw new javax.net.ssl.SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    @Override
    public boolean equals(Object other) {
         if (other == this) return true;
         if (!(other instanceof CertificateChainBuilder)) return false;
         CertificateChainBuilder otherBuilder = (CertificateChainBuilder) other;
         return otherBuilder.trustAnchors.equals(this.trustAnchors);
    }

    @Override public int hashCode() {
        return this.trustAnchors.hashCode();
    }
}
