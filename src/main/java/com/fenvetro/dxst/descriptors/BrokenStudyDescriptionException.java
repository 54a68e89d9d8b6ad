package com.fenvetro.dxst.descriptors;

/**
 * The <code>BrokenStudyDescription</code> exception is thrown by various methods on
 * {@link StudyDescriptorsHolder} when there is a problem with your study descriptors xml.
 */
public class BrokenStudyDescriptionException extends RuntimeException {

    /**
     * Package-private, so only classes in this package can raise it; callers outside only catch
     * it.
     */
    BrokenStudyDescriptionException(String message, Throwable cause) {
        super(message, cause);
    }

}
