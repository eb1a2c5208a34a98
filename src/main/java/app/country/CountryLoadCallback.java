/*
 * Generic outcome callback: success carries a result, failure carries no detail.
 */
package app.country;

public interface CountryLoadCallback<T> {
    void onSuccess(T result);

    void onFailure();
}
