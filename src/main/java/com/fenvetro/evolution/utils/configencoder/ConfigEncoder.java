package com.fenvetro.evolution.utils.configencoder;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Expression;
import java.beans.Introspector;
import java.beans.PersistenceDelegate;
import java.beans.Statement;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Encodes object graph into human readable text.
 */
public class ConfigEncoder extends Encoder {
	public static final String DEFAULT_ENCODING = "UTF-8";
	private static final Object[] NO_OBJECTS = {};

	private static class ValueData {
		/**
		 * Number of references from inside the object graph
		 */
		public int refs = 0;

		/**
		 * indication that the element has been marked already
		 */
		public boolean marked = false;

		/**
		 * Expression in the container's list before which this value's producing expression must
		 * be inserted.
		 */
		public Statement beforeStatement;

		/**
		 * name of the label that are given to the target variable if the object is referenced somewhere inside the
		 * graph several times
		 */
		public String name = null;

		/**
		 * stores the expression that produces the object
		 */
		public Expression exp = null;

		/**
		 * Used to indicate that graph traversal on this object already occurred, to avoid infinite repeat of traversal
		 * over highly connected objects
		 */
		public boolean processedAlready = false;
	}

	/**
	 * out is the destination the text representation is written to
	 */
	private Writer out;

	/**
	 * outString collects the text representation of the objects before it is written to out
	 */
	private StringBuilder outString;

	/**
	 * Owner of the encoder, referenced in the output through getOwner().
	 */
	private Object owner;

	/**
	 * Indicates if we are inside the encoder. That means that call of
	 * Encoder.writeStatement() is performing inside writeStatement() and should
	 * not be saved.
	 */
	private boolean internal = false;

	/**
	 * valueToExpression stores map from literal referenced from statements to
	 * include in the output. Each the value is bounded with its method call
	 * expression.
	 */
	private Map<Object, ConfigEncoder.ValueData> valueToExpression = new IdentityHashMap<Object, ValueData>();

	/**
	 * targetToStatementList references from the target component to the list of statements that should be invoked on it
	 */
	private Map<Object, ArrayList<Statement>> targetToStatementList = new IdentityHashMap<Object, ArrayList<Statement>>();

	/**
	 * Provides name for the objects for internal use. Those names are referred from inside the doc to define embedded
	 * objects in the graph.
	 */
	private NameGenerator nameGenerator = new NameGenerator();

	/**
	 * Tool for converting class and method names before they are written.
	 */
	private NameConverter nameConverter;

	private AliasTable aliases;

	public ConfigEncoder(OutputStream out) {
		aliases = new AliasTable();
		nameConverter = new NothingNameConverter();
		try {
			// Output is buffered and only written on close().
			this.out = new BufferedWriter(new OutputStreamWriter(out, DEFAULT_ENCODING));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("Default encoding (" + DEFAULT_ENCODING + ") is unsupported", e);
		}
		outString = new StringBuilder();
	}

	public ConfigEncoder(Writer out) {
		aliases = new AliasTable();
		nameConverter = new NothingNameConverter();
		this.out = out;
		outString = new StringBuilder();
	}

	public void setOwner(Object owner) {
		this.owner = owner;
		// Records a getOwner() expression on this encoder so the owner can be referenced from the
		// output.
		this.writeExpression(new Expression(this, "getOwner", NO_OBJECTS));
	}

	public Object getOwner() {
		return owner;
	}

	public NameConverter getNameConverter() {
		return nameConverter;
	}

	public void setNameConverter(NameConverter nameConverter) {
		this.nameConverter = nameConverter;
	}

	@Override
	public void writeObject(Object o) {
		// Calls made by Encoder itself during writeStatement/writeExpression go straight to the
		// superclass. Outside calls become a writeObject statement on this, which flush() treats
		// as a root.
		if (internal) {
			super.writeObject(o);
		} else {
			writeStatement(new Statement(this, "writeObject", new Object[] { o }));
		}
	}

	@Override
	public PersistenceDelegate getPersistenceDelegate(Class<?> type) {
		PersistenceDelegate delegate = super.getPersistenceDelegate(type);
		// Enums that would get only the default bean delegate are handled by
		// EnumPersistenceDelegate.
		if (type != null && type.isEnum() && delegate.getClass().equals(DefaultPersistenceDelegate.class)) {
			return EnumPersistenceDelegate.getInstance();
		}
		return delegate;
	}

	private ArrayList<Statement> statementList(Object target) {
		ArrayList<Statement> list = targetToStatementList.get(target);
		if (list == null) {
			list = new ArrayList<Statement>();
			targetToStatementList.put(target, list);
		}
		return list;
	}

	private void mark(Object o, boolean isArgument, Statement fromStatement) {
		if (o == null || o == this)
			return;

		ValueData d = getValueData(o);
		Expression exp = d.exp;
		// Strings without a producing expression are written as literals.
		if (o.getClass() == String.class && exp == null)
			return;

		if (isArgument) {
			d.refs += 1;
			markReferencedValue(fromStatement.getTarget(), d);
		}

		if (d.marked)
			return;

		d.marked = true;
		Object target = exp.getTarget();

		if (!(target instanceof Class)) {
			// Ensure objects appear before their value is referenced.
			List<Statement> statementList = statementList(target);
			// Inserting before beforeStatement keeps the producing expression ahead of the sibling
			// that references it. If that statement is not in the list, the expression is
			// appended.
			if (d.beforeStatement == null || statementList.isEmpty())
				statementList.add(exp);
			else {
				int index = statementList.indexOf(d.beforeStatement);
				if (index < 0)
					index = statementList.size();
				statementList.add(index, exp);
			}

			// One extra reference for being produced on a non-class target, so a value produced
			// this way and also passed as an argument reaches refs > 1 and gets a name.
			d.refs += 1;
		}
		mark(exp);
	}

	private void markReferencedValue(Object statementTarget, ValueData referencedValueData) {
		Object referencedValueTarget = referencedValueData.exp.getTarget();
		if (statementTarget == referencedValueTarget)
			return;
		if (statementTarget instanceof Class || referencedValueTarget instanceof Class)
			return;

		// Find the path to the statement's container root.
		ValueData stmValueData = getValueData(statementTarget);
		List<Object> pathToRoot = null;
		while (stmValueData != null && stmValueData.exp != null) {
			Object nextTarget = stmValueData.exp.getTarget();
			if (nextTarget == null || nextTarget instanceof Class) // reached a container root
				break;
			if (pathToRoot == null) {
				pathToRoot = new ArrayList<Object>();
				pathToRoot.add(statementTarget);
			}
			pathToRoot.add(nextTarget);
			stmValueData = getValueData(nextTarget);
		}
		if (pathToRoot == null)
			return;

		// Look for the path to the referenced value root in the statement container path.
		while (referencedValueData != null && referencedValueData.exp != null && !referencedValueData.marked) {
			referencedValueTarget = referencedValueData.exp.getTarget();
			if (referencedValueTarget == null || referencedValueTarget instanceof Class) // reached a container root
				break;
			if (referencedValueTarget == statementTarget)
				break;
			int index = identityIndexOf(pathToRoot, referencedValueTarget);
			if (index >= 0) {
				// index is never 0 here, because position 0 holds statementTarget and that case
				// broke out above, so index - 1 always names the child one step below the common
				// container.
				referencedValueData.beforeStatement = getValueData(pathToRoot.get(index - 1)).exp;
				break;
			}
			referencedValueData = getValueData(referencedValueTarget);
		}
	}

	/**
	 * Compares by identity, not equals().
	 */
	private static <E> int identityIndexOf(List<E> list, E value) {
		if (value == null)
			return -1;
		for (int i = 0; i < list.size(); i++)
			if (list.get(i) == value)
				return i;
		return -1;
	}

	private void mark(Statement stm) {
		Object[] args = stm.getArguments();
		for (Object arg : args)
			mark(arg, true, stm);
		mark(stm.getTarget(), false, null);
	}

	@Override
	public void writeStatement(Statement oldStm) {
		boolean internal = this.internal;
		this.internal = true;
		try {
			super.writeStatement(oldStm);
			// mark() runs before the statement is appended, so argument expressions that share
			// this target are listed before the statement that uses them.
			mark(oldStm);
			statementList(oldStm.getTarget()).add(oldStm);
		} catch (Exception e) {
			getExceptionListener().exceptionThrown(
					new Exception("ConfigEncoder: discarding statement " + oldStm, e));
		} finally {
			this.internal = internal;
		}
	}

	private Object invokeExpAndGetValue(Expression exp) {
		if (exp == null)
			return null;

		try {
			// Expression caches its value after the first evaluation, so repeated calls return the
			// same instance. Failures are reported and then rethrown unchecked.
			return exp.getValue();
		} catch (Exception e) {
			getExceptionListener().exceptionThrown(e);
			throw new RuntimeException("failed to evaluate: " + exp.toString(), e);
		}
	}

	@Override
	public void writeExpression(Expression oldExp) {
		boolean internal = this.internal;
		this.internal = true;
		Object oldValue = invokeExpAndGetValue(oldExp);
		// An expression is recorded only the first time its value is seen by the encoder. Strings
		// passed from outside are re-recorded every time.
		if (get(oldValue) == null || (oldValue instanceof String && !internal)) {
			getValueData(oldValue).exp = oldExp;
			super.writeExpression(oldExp);
		}
		this.internal = internal;
	}

	public void close() {
		flush();
		try {
			out.close();
		} catch (IOException e) {
			getExceptionListener().exceptionThrown(e);
		}
	}

	private void registerObjectClass(Object o) {
		if (o == null)
			return;

		String className;
		// Proxies are aliased by their invocation handler's class, and fields by their declaring
		// class.
		if (o instanceof Class)
			className = ((Class) o).getName();
		else if (Proxy.isProxyClass(o.getClass()))
			className = Proxy.getInvocationHandler(o).getClass().getName();
		else if (o instanceof Field)
			className = ((Field)o).getDeclaringClass().getName();
		else
			className = o.getClass().getName();

		String packageName = Utils.extractPackageName(nameConverter.mapClassName(className));

		if (packageName.length() == 0)
			return;
		// Array class names start with '[', so the package of the component class is used instead.
		// Classes in the default package get no alias.
		if (packageName.charAt(0) == '[') {
			if (o instanceof Class)
				packageName = Utils.extractPackageName(Utils.getArrayComponentClass((Class) o).getName());
			else if (Proxy.isProxyClass(o.getClass()))
				packageName = Utils.extractPackageName(Utils.getArrayComponentClass(Proxy.getInvocationHandler(o).getClass()).getName());
			else
				packageName = Utils.extractPackageName(Utils.getArrayComponentClass(o.getClass()).getName());
		}

		aliases.addName(packageName);
	}

	/**
	 * Walk thought the graph starting with the given element and calling {@link #registerObjectClass(Object)} on each
	 * class of elements.
	 *
	 * @param obj -- an object to start traversal from
	 */
	private void findAliasing(Object obj) {
		// NaN and infinite wrappers are not skipped, because they are written as wrapper-class
		// field references that need an alias. Other wrappers and strings are literals.
		if (obj == null || (!Utils.isNanOrInfinity(obj) && Utils.isPrimitiveWrapper(obj.getClass()))
				|| obj instanceof String)
			return;

		if (obj instanceof Class) {
			registerObjectClass(obj);
			return;
		}

		ValueData d = getValueData(obj);
		// Guards against revisiting shared or cyclic objects.
		if (d.processedAlready)
			return;
		d.processedAlready = true;
		registerObjectClass(obj);

		if (!obj.getClass().isArray()) {
			Object[] args = d.exp.getArguments();
			for (Object arg : args)
				findAliasing(arg);
		}

		ArrayList<Statement> statements = statementList(obj);
		for (Statement s : statements) {
			// Exact class match, so only expressions (getters) are walked here and plain
			// statements are not.
			if (s.getClass() == Expression.class) {
				Object value = invokeExpAndGetValue((Expression) s);
				goThrougthGetters(value);
			}

			Object[] statementArgs = s.getArguments();
			for (Object arg : statementArgs)
				findAliasing(arg);
		}
	}

	/**
	 * Walk thought the graph starting with the given element and calling {@link #registerObjectClass(Object)} on each
	 * class of elements from the list received by chain of get invocations.
	 *
	 * @param obj -- an object to start traversal from
	 */
	private void goThrougthGetters(Object obj) {
		if (obj == null || Utils.isPrimitiveWrapper(obj.getClass()) || obj instanceof String)
			return;

		ArrayList<Statement> statements = statementList(obj);
		for (Statement s : statements) {
			if (s.getClass() == Expression.class) {
				Object value = invokeExpAndGetValue((Expression) s);
				ValueData d = getValueData(value);
				if (!d.processedAlready) {
					d.processedAlready = true;
					goThrougthGetters(value);
				}
			}

			Object[] statementArgs = s.getArguments();
			for (Object arg : statementArgs)
				findAliasing(arg);
		}
	}

	private void flush() {
		// There are two passes because the alias table is written before the body. Aliases are
		// collected first, the body is then built in outString, and only after that is anything
		// written to out.
		ArrayList<Statement> roots = statementList(this);
		for (Statement s : roots) {
			Object[] arguments = s.getArguments();
			if (arguments.length > 0)
				findAliasing(arguments[0]);
		}
		// Method outputValue() writes all code for objects
		// given as arguments to writeObject(). If we have more than
		// one objects they will be separated by comma.
		boolean hasAnObjectBeenAlready = false;
		for (Statement s : roots) {
			if ("writeObject".equals(s.getMethodName())) {
				// Top-level objects are separated by commas. Other root statements, such as the
				// getOwner expression, are written as statements.
				if (hasAnObjectBeenAlready)
					write(",");
				outputValue(s.getArguments()[0], this);
				hasAnObjectBeenAlready = true;
			} else
				outputStatement(s, this);
		}

		try {
			aliases.write(out);
			out.write(outString.toString());
			out.flush();
		} catch (IOException e) {
			getExceptionListener().exceptionThrown(e);
		}
		// All state is reset after output, so instance names start again from 0.
		clear();
	}

	private void clear() {
		nameGenerator.clear();
		valueToExpression.clear();
		targetToStatementList.clear();
		aliases.clear();
	}

	/**
	 * Creates an entry on first lookup, so the result is never null. The null key is allowed by
	 * IdentityHashMap.
	 */
	private ValueData getValueData(Object o) {
		ValueData d = valueToExpression.get(o);
		if (d == null) {
			d = new ValueData();
			valueToExpression.put(o, d);
		}
		return d;
	}

	/**
	 * Only newline, carriage return, both quote characters and backslash are escaped. Everything
	 * else, including tabs, is copied as is.
	 */
	private void writeQuotedCharacters(String s) {
		for (int i = 0, n = s.length(); i < n; i ++) {
			switch (s.charAt(i)) {
				case '\n': write("\\n"); break;
				case '\r': write("\\r"); break;
				case '\"': write("\\\""); break;
				case '\'': write("\\'"); break;
				case '\\': write("\\\\"); break;
				default:
					write(s.charAt(i));
			}
		}
	}

	private void write(String exp) {
		outString.append(exp);
	}

	private void write(char c) {
		outString.append(c);
	}

	/**
	 * Converts class name using name converter and return its alias.
	 * @param originalClassName -- an old name of the class suitable for reflection.
	 * @return alias used to refer this class
	 */
	private String useAlias(String originalClassName) {
		String mappedClassName = nameConverter.mapClassName(originalClassName);
		return aliases.getClassAlias(mappedClassName);
	}

	private String useAlias(Class clazz) {
		return useAlias(clazz.getName());
	}

	/**
	 * Puts a value representation.
	 *
	 * @param value -- an object to represent.
	 * @param outer -- a context to which it is put.
	 */
	private void outputValue(Object value, Object outer) {
		if (value == null) {
			write("null");
			return;
		}
		else if (value instanceof Class) {
			write("*" + useAlias((Class) value) + ".class");
			return;
		}

		ValueData d = getValueData(value);
		if (d.exp != null) {
			Object target = d.exp.getTarget();
			String methodName = d.exp.getMethodName();
			if (target == null || methodName == null)
				throw new NullPointerException((target == null ? "target" : "methodName") +
						" should not be null");

			// Static field reads are written as "*Alias.FIELD".
			if (target instanceof Field && methodName.equals("get")) {
				Field f = (Field) target;
				write("*" + useAlias(f.getDeclaringClass()) + "." + f.getName());
				return;
			}

			Class primitiveType = Utils.primitiveTypeFor(value.getClass());
			// Only wrappers built by "new" on their own class are printed as literals. Examples:
			// 5b, 5s, 5, 5l, 1.5f, 1.5d, <T/<F, and quoted chars. NaN and infinities are written
			// as static field references of the wrapper class.
			if (primitiveType != null && target == value.getClass() && methodName.equals("new")) {
				if (primitiveType == Byte.TYPE)
					value = value.toString() + "b";
				else if (primitiveType == Boolean.TYPE)
					value = ((Boolean)value).booleanValue() ? "<T" : "<F";
				else if (primitiveType == Character.TYPE) {
					write("'");
					writeQuotedCharacters(value.toString());
					write("'");
					return;
				}
				else if (primitiveType == Short.TYPE)
					value = value.toString() + "s";
				else if (primitiveType == Integer.TYPE)
					value = value.toString();
				else if (primitiveType == Long.TYPE)
					value = value.toString() + "l";
				else if (primitiveType == Float.TYPE) {
					// handle special cases
					if (((Float)value).isNaN()) {
						write("*" + useAlias(value.getClass()) + "." + "NaN");
						return;
					} else if (((Float)value) == Float.POSITIVE_INFINITY) {
						write("*" + useAlias(value.getClass()) + "." + "POSITIVE_INFINITY");
						return;
					} else if (((Float)value) == Float.NEGATIVE_INFINITY) {
						write("*" + useAlias(value.getClass()) + "." + "NEGATIVE_INFINITY");
						return;
					}
					value = value.toString() + "f";
				}
				else if (primitiveType == Double.TYPE) {
					// handle special cases
					if (((Double)value).isNaN()) {
						write("*" + useAlias(value.getClass()) + "." + "NaN");
						return;
					} else if (((Double)value) == Double.POSITIVE_INFINITY) {
						write("*" + useAlias(value.getClass()) + "." + "POSITIVE_INFINITY");
						return;
					} else if (((Double)value) == Double.NEGATIVE_INFINITY) {
						write("*" + useAlias(value.getClass()) + "." + "NEGATIVE_INFINITY");
						return;
					}
					value = value.toString() + "d";
				}
				write(value.toString());
				return;
			}
		} else if (value instanceof String) {
			write("\"");
			writeQuotedCharacters((String) value);
			write("\"");
			return;
		}
		// Set only after the labelled definition has been written, so later occurrences become
		// back-references.
		if (d.name != null) {
			write("@" + d.name);
			return;
		}
		outputStatement(d.exp, outer);
	}

	/**
	 * Output a statements or expression.
	 *
	 * @param exp -- a statement or expression to output.
	 */
	private void outputStatement(Statement exp, Object outer) {
		Object target = exp.getTarget();
		String methodName = exp.getMethodName();
		if (target instanceof Class)
			methodName = nameConverter.mapMethodName(((Class) target).getName(), methodName);
		else
			methodName = nameConverter.mapMethodName(target.getClass().getName(), methodName);
		if (target == null || methodName == null)
			throw new NullPointerException((target == null ? "target" : "methodName") +
					" should not be null");

		Object[] args = exp.getArguments();

		boolean expression = exp.getClass() == Expression.class;
		Object value = expression ? invokeExpAndGetValue((Expression) exp) : null;
		String attributes = "";

		String refId = "";
		ValueData d = getValueData(value);
		// Values referenced more than once get a ":Name" label that later occurrences refer to as
		// "@Name".
		if (expression && d.refs > 1) {
			String instanceName = nameGenerator.instanceName(value);
			d.name = instanceName;
			refId = ":" + instanceName;
		}

		if (target != outer) {
			// Example: Array.newInstance(String[].class, 3) writes "#" plus the alias of the
			// component class, then "[3][]".
			if (target == Array.class && methodName.equals("newInstance")) {
				String signNew = "#";
				Class componentClass = (Class) args[0];
				String squareBrackets = "";
				if (componentClass.isArray()) {
					squareBrackets = calculateSquareBrackets(componentClass);
					componentClass = Utils.getArrayComponentClass(componentClass);
				}
				attributes += signNew + useAlias(componentClass);
				attributes += "[" + args[1].toString() + "]" + squareBrackets;
				args = NO_OBJECTS;
			} else {
				if (target.getClass() != Class.class) {
					// Forces a name on the value so that it is written as a labelled definition
					// after its target and can be referenced by @name later.
					d.refs=2; // force the value to get a name so it can be referenced after its target
					outputValue(target, outer);
					outputValue(value, outer);
					return;
				}
				String signNew;
				if (methodName.equals("new") || methodName.equals("newInstance"))
					signNew = "#";
				else
					signNew = "!";
				attributes += signNew + useAlias((Class) target);
			}
		}
		// Indexed set becomes "2=" followed by the value alone.
		if (!expression && methodName.equals("set") && args.length == 2 && args[0] instanceof Integer) {
			attributes += args[0].toString() + "=";
			args = (args.length == 1) ? NO_OBJECTS : new Object[] { args[1] };
		} else if (expression && methodName.equals("get") && args.length == 1 && args[0] instanceof Integer) {
			attributes += args[0].toString() + ":";
			args = (args.length == 1) ? NO_OBJECTS : new Object[] { args[1] };
		} else if ((!expression && methodName.startsWith("set") && args.length == 1) ||
				(expression && methodName.startsWith("get") && args.length == 0)) {

			ArrayList<Statement> statements = statementList(value);
			// "setFooBar" and "getFooBar" both become the property "fooBar".
			attributes += Introspector.decapitalize(methodName.substring(3));
			if (args.length == 1 && statements.size() == 0) {
				attributes += "=";
				write(attributes);
				outputValue(args[0], null);
				return;
			} else if (args.length == 0 && statements.size() == 1 && d.refs < 2) {
				// check if the single statement not '[get/set] x, y' one
				// - otherwise skip the optimisation
				boolean hasIntegerAsTheFirstArg = false;
				for (Statement statement : statements) {
					if (statement.getMethodName().equals("set") && statement.getArguments().length == 2
							&& (statement.getArguments()[0] instanceof Integer)) {
						hasIntegerAsTheFirstArg = true;
						break;
					}
					if (statement.getMethodName().equals("get") && statement.getArguments().length == 1
							&& (statement.getArguments()[0] instanceof Integer)) {
						hasIntegerAsTheFirstArg = true;
						break;
					}
				}
				if (!hasIntegerAsTheFirstArg) {
					attributes += ".";
					write(attributes);
					outputStatement(statements.iterator().next(), value);
					return;
				}
			}
		} else if (methodName.equals("new") || methodName.equals("newInstance")) {
			// constructors get no method suffix
		} else if (methodName.equals("add")) {
			attributes += "+";
		} else if (methodName.equals("put")) {
			attributes += "^";
		} else if (target.getClass() == Class.class) {
			attributes += "." + methodName;
		} else {
			attributes += "!" + methodName;
		}
		
		attributes += refId;
		ArrayList<Statement> statements = statementList(value);
		if (args.length == 0 && statements.size() == 0) {
			write(attributes);
			return;
		}
		write(attributes);
		if (args.length != 0) {
			// A plain one-argument set writes its value without parentheses.
			if (expression || !methodName.equals("set") || args.length != 1)
				write("(");
			if (args.length == 1)
				outputValue(args[0], null);
			else {
				outputValue(args[0], null);
				for (int i = 1; i < args.length; i ++) {
					Object arg = args[i];
					write(",");
					outputValue(arg, null);
				}
			}
			if (expression || !methodName.equals("set") || args.length != 1)
				write(")");
		}
		// Nested statements go in braces, separated by commas, with outer set to the value so that
		// they omit the target prefix.
		if (statements.size() != 0) {
			write("{");
			if (statements.size() == 1) {
				outputStatement(statements.iterator().next(), value);
			} else {
				outputStatement(statements.iterator().next(), value);
				Iterator<Statement> it = statements.iterator();
				it.next();
				while (it.hasNext()) {
					Statement s = it.next();
					write(",");
					outputStatement(s, value);
				}
			}
			write("}");
		}
	}

	/**
	 * Adds one "[]" per array level: String[][].class gives "[][]".
	 */
	private String calculateSquareBrackets(final Class aType) {
		String res = "";
		Class type = aType;
		while (type.isArray()) {
			res += "[]";
			type = type.getComponentType();
		}
		return res;
	}

	/**
	 * This class is used to construct names that used as labels this is needed to define reference cycles and reuse
	 * pre-constructed objects. Each name is some unique string that is used from outside to refer this object.
	 */
	private static class NameGenerator {
		/**
		 * Map from value to its name in the graph, used while constructing
		 */
		private Map<Object, String> valueToName = new IdentityHashMap<Object, String>();
		/**
		 * map from class name to number of that instance so far to calculate object sequential number
		 */
		private Map<String, Integer> nameToCount = new HashMap<String, Integer>();

		public NameGenerator() {
		}

		public void clear() {
			valueToName.clear();
			nameToCount.clear();
		}

		public static String unqualifiedClassName(Class<? extends Object> type) {
			if (type.isArray()) {
				return unqualifiedClassName(type.getComponentType()) + "Array";
			}
			String name = type.getName();
			return name.substring(name.lastIndexOf('.') + 1);
		}

		public static String capitalize(String name) {
			if (name == null || name.length() == 0) {
				return name;
			}
			return name.substring(0, 1).toUpperCase() + name.substring(1);
		}

		/**
		 * Names are the unqualified class name plus a counter per class name, starting at 0. For
		 * example: ArrayList0, ArrayList1, intArrayArray0 for int[][], Outer$Inner0. The same
		 * instance always gets the same name, and Class objects get their bare name.
		 */
		public String instanceName(Object instance) {
			if (instance == null) {
				return "null";
			}
			if (instance instanceof Class) {
				return unqualifiedClassName((Class) instance);
			}
			String result = valueToName.get(instance);
			if (result != null)
				return result;

			Class<? extends Object> type = instance.getClass();
			String className = unqualifiedClassName(type);
			Object size = nameToCount.get(className);
			int instanceNumber;
			if (size == null)
				instanceNumber = 0;
			else
				instanceNumber = ((Integer)size) + 1;
			nameToCount.put(className, instanceNumber);

			result = className + instanceNumber;
			valueToName.put(instance, result);
			return result;
		}
	}
}
