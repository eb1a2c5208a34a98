// Stand-in for the push-messaging library's token result.
package messaging;

public interface TokenResult {
    String getToken();
}
