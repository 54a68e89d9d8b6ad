package com.fenvetro.mdd.util;

/**
 * A class that keeps generic resource with associated digest and allows
 * to check if resources have same digests.
 */
public class DigestResource<T> {
    private final T resource;
    private final String digest;

    /**
     * A non-null digest lets isSameDigest call equals directly. The resource may be null.
     */
    public DigestResource(T resource, String digest) {
        if (digest == null)
            throw new IllegalArgumentException("null digest");
        this.resource = resource;
        this.digest = digest;
    }

    public T getResource() {
        return resource;
    }

    public String getDigest() {
        return digest;
    }

    /**
     * Compares digests only, never the resources. A null other gives false.
     */
    public boolean isSameDigest(DigestResource<T> other) {
        return other != null && digest.equals(other.digest);
    }

    public static <T> DigestResource<T> valueOf(T resource, String digest) {
        return new DigestResource<T>(resource, digest);
    }
}
