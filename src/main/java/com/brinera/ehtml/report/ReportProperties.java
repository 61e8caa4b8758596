package com.brinera.ehtml.report;

import com.brinera.ehtml.util.DebugFile;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one value buffer per property name. The buffer is created on first use, with the type of
 * that first request.
 */
class ReportProperties
{
    /**
     * Structure used to associate buffer types with their Manager class.
     */
    private interface TypeManager
    {
        /**
         * Returns a new, empty buffer of this manager's type.
         */
        ValueBuffer create();
        
        /**
         * Tests the buffer's interface, so any implementation of that interface counts as a match.
         */
        boolean isType(ValueBuffer vb);
    }

    private static final int BUFFER_POOL_SIZE = 16;

    /**
     * Alternating type name and manager. Each type needs both entries in this order, because the
     * constructor reads them as pairs.
     */
    private static final Object BUFFER_TYPES[] =
    {
        "integer", new TypeManager()
        {
            public ValueBuffer create()
            {
                return new IntBufferImpl();
            }

            public boolean isType(ValueBuffer vb)
            {
                return vb instanceof IntBuffer;
            }
        }, "double", new TypeManager()
        {
            public ValueBuffer create()
            {
                return new DoubleBufferImpl();
            }

            public boolean isType(ValueBuffer vb)
            {
                return vb instanceof DoubleBuffer;
            }
        }, "string", new TypeManager()
        {
            public ValueBuffer create()
            {
                return new StringValueBufferImpl();
            }

            public boolean isType(ValueBuffer vb)
            {
                return vb instanceof StringValueBuffer;
            }
        }, "object", new TypeManager()
        {
            public ValueBuffer create()
            {
                return new ObjectBufferImpl();
            }

            public boolean isType(ValueBuffer vb)
            {
                return vb instanceof ObjectBuffer;
            }
        }
    };

    private Map buffers = null;
    private Map managers = null;

    /**
     * Instantiates a new report properties.
     */
    ReportProperties()
    {
        super();
        buffers = new HashMap(BUFFER_POOL_SIZE);
        // The eight entries give 8 >> 1 = 4 type managers.
        managers = new HashMap(BUFFER_TYPES.length >> 1);
        for (int i = 0; i < BUFFER_TYPES.length; i += 2)
        {
            managers.put(BUFFER_TYPES[i], BUFFER_TYPES[i + 1]);
        }
    }

    private static final void readObject(ObjectInputStream in) throws IOException
    {
        in.close();
        throw new IOException("Object cannot be deserialized");
    }

    private static final void writeObject(ObjectOutputStream out) throws IOException
    {
        out.close();
        throw new IOException("Object cannot be serialized");
    }

    /**
     * Gets the int buffer.
     * 
     * @param name
     *            the name
     * 
     * @return the int buffer
     */
    public final IntBuffer getIntBuffer(String name)
    {
        return (IntBuffer) getBuffer(name, "integer");
    }

    /**
     * Gets the double buffer.
     * 
     * @param name
     *            the name
     * 
     * @return the double buffer
     */
    public final DoubleBuffer getDoubleBuffer(String name)
    {
        return (DoubleBuffer) getBuffer(name, "double");
    }

    /**
     * Gets the string value buffer.
     * 
     * @param name
     *            the name
     * 
     * @return the string value buffer
     */
    public final StringValueBuffer getStringValueBuffer(String name)
    {
        return (StringValueBuffer) getBuffer(name, "string");
    }

    /**
     * Gets the object buffer.
     * 
     * @param name
     *            the name
     * 
     * @return the object buffer
     */
    public final ObjectBuffer getObjectBuffer(String name)
    {
        return (ObjectBuffer) getBuffer(name, "object");
    }

    /**
     * Sets the value.
     * 
     * @param name
     *            the name
     * @param value
     *            the value
     */
    public final void setValue(String name, String value)
    {
        ((StringValueBuffer) getBuffer(name, "string")).setValue(value);
    }

    /**
     * Sets the value.
     * 
     * @param name
     *            the name
     * @param value
     *            the value
     */
    public final void setValue(String name, int value)
    {
        ((IntBuffer) getBuffer(name, "integer")).setValue(value);
    }

    /**
     * Sets the value.
     * 
     * @param name
     *            the name
     * @param value
     *            the value
     */
    public final void setValue(String name, double value)
    {
        ((DoubleBuffer) getBuffer(name, "double")).setValue(value);
    }

    /**
     * Sets the value.
     * 
     * @param name
     *            the name
     * @param value
     *            the value
     */
    public final void setValue(String name, Object value)
    {
        ((ObjectBuffer) getBuffer(name, "object")).setValue(value);
    }

    /**
     * A name stays bound to the type it was first created with. A later request with another type
     * still returns the existing buffer and only logs a debug message, so the caller's cast can
     * fail. For a new name, type must be one of the names in BUFFER_TYPES.
     */
    private ValueBuffer getBuffer(String name, String type)
    {
        ValueBuffer r = null;

        if (buffers.containsKey(name))
        {
            r = (ValueBuffer) buffers.get(name);
            // An unknown type name for an existing buffer is reported as a mismatch here rather
            // than failing.
            if (!managers.containsKey(type) || !((TypeManager) managers.get(type)).isType(r))
            {
                DebugFile.message(this, "type missmatch");
            }
        }
        else
        {
            r = ((TypeManager) managers.get(type)).create();
            // From here on every request for this name returns this same buffer, whatever type is
            // asked for.
            buffers.put(name, r);
        }
        return r;
    }
}
