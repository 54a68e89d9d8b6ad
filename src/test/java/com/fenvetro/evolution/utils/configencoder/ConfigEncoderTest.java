/*
 * Checks that an object graph written by ConfigEncoder into memory is read back equal by
 * ConfigDecoder. The graph holds escaped strings, special doubles, enums, nested arrays, boxed
 * values, a map and a shared reference. A second test checks that malformed input is handed to the
 * decoder's exception listener as a ParseError instead of being thrown.
 */
package com.fenvetro.evolution.utils.configencoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.junit.Test;

public class ConfigEncoderTest {
	public enum Color { RED, GREEN }

	/**
	 * Bean exposes every field through a getter and setter pair, and its equals compares all
	 * fields, so a single assertEquals on two roots checks the whole decoded graph, child
	 * included.
	 */
	public static class Bean {
		private String name;
		private double value;
		private Color color;
		private int[] numbers;
		private String[][] words;
		private List<Object> list;
		private Map<String, Object> map;
		private Bean child;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public double getValue() { return value; }
		public void setValue(double value) { this.value = value; }
		public Color getColor() { return color; }
		public void setColor(Color color) { this.color = color; }
		public int[] getNumbers() { return numbers; }
		public void setNumbers(int[] numbers) { this.numbers = numbers; }
		public String[][] getWords() { return words; }
		public void setWords(String[][] words) { this.words = words; }
		public List<Object> getList() { return list; }
		public void setList(List<Object> list) { this.list = list; }
		public Map<String, Object> getMap() { return map; }
		public void setMap(Map<String, Object> map) { this.map = map; }
		public Bean getChild() { return child; }
		public void setChild(Bean child) { this.child = child; }

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Bean))
				return false;
			Bean b = (Bean) o;
			// Double.compare makes NaN equal to NaN, which == would not. deepEquals is needed for
			// the two-level words array, since Arrays.equals would compare its inner arrays by
			// reference.
			return Objects.equals(name, b.name) && Double.compare(value, b.value) == 0 && color == b.color
					&& Arrays.equals(numbers, b.numbers) && Arrays.deepEquals(words, b.words)
					&& Objects.equals(list, b.list) && Objects.equals(map, b.map) && Objects.equals(child, b.child);
		}

		@Override
		public int hashCode() {
			// Only the name is hashed. This stays consistent with equals, because beans that are
			// equal always have equal names.
			return Objects.hashCode(name);
		}
	}

	/**
	 * Encodes into a byte buffer and decodes from a copy of it. The encoder is closed before the
	 * bytes are taken, so the decoder sees the finished output. The listener rethrows, so any
	 * decoding problem fails the test instead of being collected silently.
	 */
	private static Object roundTrip(Object o) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ConfigEncoder encoder = new ConfigEncoder(out);
		encoder.writeObject(o);
		encoder.close();
		ConfigDecoder decoder = new ConfigDecoder(new ByteArrayInputStream(out.toByteArray()), null, null, null);
		decoder.setExceptionListener(e -> { throw new RuntimeException(e); });
		return decoder.readObject();
	}

	@Test
	public void testRoundTripOfObjectGraph() {
		Bean shared = new Bean();
		// Double quotes, single quotes, a newline, a carriage return and a backslash all have to
		// survive whatever escaping the encoder uses.
		shared.setName("shared \"quoted\" 'single'\nsecond line\r\\");
		shared.setColor(Color.GREEN);
		Bean root = new Bean();
		root.setName("root");
		root.setValue(Double.NaN);
		root.setColor(Color.RED);
		root.setNumbers(new int[] { 1, -2, 3 });
		root.setWords(new String[][] { { "a", "b" }, { "c" } });
		root.setChild(shared);
		// The list refers to the shared bean a second time and holds one value of each boxed type
		// plus a null. Equality then requires the exact types to come back: for example, 5L
		// decoded as an Integer would not equal the Long.
		root.setList(new ArrayList<Object>(Arrays.asList(shared, "x", 5L, 1.5f, 'c', true, null)));
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("k", Double.POSITIVE_INFINITY);
		map.put("n", (byte) 7);
		root.setMap(map);

		Bean copy = (Bean) roundTrip(root);

		assertEquals(root, copy);
		// This identity check shows the shared bean was decoded once and referenced from both
		// places, not rebuilt as two equal copies.
		assertSame(copy.getChild(), copy.getList().get(0));
	}

	@Test
	public void testGrammarErrorReachesListener() {
		List<Exception> errors = new ArrayList<Exception>();
		// The input does not follow the grammar. Because the listener only collects errors,
		// readObject returns normally, and the first collected error must be a ParseError.
		ConfigDecoder decoder = new ConfigDecoder(
				new ByteArrayInputStream("#%0.Bean{name=\"x\"}".getBytes(StandardCharsets.UTF_8)), null, null, null);
		decoder.setExceptionListener(errors::add);
		decoder.readObject();
		assertTrue(errors.get(0) instanceof ParseError);
	}
}
