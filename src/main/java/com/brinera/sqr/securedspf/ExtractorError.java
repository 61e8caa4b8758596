package com.brinera.sqr.securedspf;

/**
 * An unchecked Error holding a message, a cause, or both; Extractor throws it for an unknown flag
 * or an out-of-range toc index.
 */
final class ExtractorError extends Error
{
    ExtractorError (String message)
    {
        super(message);
    }

    ExtractorError (Throwable t)
    {
        super(t);
    }

    ExtractorError (String message, Throwable t)
    {
        super(message, t);
    }
}
