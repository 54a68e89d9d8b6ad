package com.fenvetro.evolution.utils.configencoder;

import java.beans.ExceptionListener;
import java.io.InputStream;

/**
 * Reads back the object graphs written by {@link ConfigEncoder}, the way XMLDecoder reads XMLEncoder's
 * output. The text is parsed on the first {@link #readObject()}, so owner and exception listener may
 * be set after construction.
 */
public class ConfigDecoder {
	private final InputStream in;
	private final ClassLoader loader;
	private Object owner;
	private ExceptionListener exceptionListener;
	/**
	 * Class and method names are read back unchanged.
	 */
	private final NameConverter nameConverter = new NothingNameConverter();
	private final ValueResolver valueResolver = new ValueResolver();
	private final ClassResolver classResolver = new ClassResolver();
	private ConfigParser parser;

	/**
	 * @param in -- the text to read.
	 * @param owner -- the object the text refers to as "owner", may be null.
	 * @param exceptionListener -- receives parse and evaluation errors; null prints them and goes on.
	 * @param loader -- the class loader for the named classes; null for the context class loader.
	 */
	public ConfigDecoder(InputStream in, Object owner, ExceptionListener exceptionListener, ClassLoader loader) {
		this.in = in;
		this.owner = owner;
		this.exceptionListener = exceptionListener;
		this.loader = loader;
	}

	public Object getOwner() {
		return owner;
	}

	public void setOwner(Object owner) {
		this.owner = owner;
	}

	public ExceptionListener getExceptionListener() {
		// The printing listener is built fresh on each call and not stored, so a later
		// setExceptionListener still takes effect.
		if (exceptionListener == null)
			return new ExceptionListener() {
				public void exceptionThrown(Exception e) {
					System.err.println("Exception: " + e);
					System.err.println("Continuing ...");
				}
			};
		return exceptionListener;
	}

	public void setExceptionListener(ExceptionListener exceptionListener) {
		this.exceptionListener = exceptionListener;
	}

	public ValueResolver getValueResolver() {
		return valueResolver;
	}

	public ClassResolver getClassResolver() {
		return classResolver;
	}

	/**
	 * Returns the next object of the text; the first call parses the whole text.
	 */
	public Object readObject() {
		if (parser == null) {
			// The parser gets this decoder, so owner and listener changes made before the first
			// readObject are used.
			parser = new ConfigParser(this, loader);
			parser.setNameConverter(nameConverter);
			try {
				parser.parse(in);
			} catch (ParseError e) {
				getExceptionListener().exceptionThrown(e);
			}
		}
		// Later calls skip parsing and only take the next object from the parser.
		return parser.getObject();
	}
}
