package com.brinera.ehtml.util;

/**
 * <P>
 * Interface for objects that handle tag-value strings. All
 * of its derived classes should have the <code>readObject</code> and
 * <code>writeObject ( Object )</code> methods as --
 * 
 * <PRE>
 *    private static final void readObject ( ObjectInputStream in ) throws IOException {
 *       in.close ();
 *       throw new IOException ( &quot;Object cannot be deserialized&quot; );
 *    }
 *
 *    private static final void writeObject ( ObjectOutputStream out ) throws IOException {
 *       out.close ();
 *       throw new IOException ( &quot;Object cannot be serialized&quot; );
 *    }
 * </PRE>
 * 
 * The implementing class provides the tag handling for the all of the
 * tag-value representations of commands they are expected to handle.
 */
interface TagHandler
{
    /**
     * Handle the message value of a tag.
     * 
     * @param msgValue
     *            The message to parse.
     */
    void h(String msgValue);
}
