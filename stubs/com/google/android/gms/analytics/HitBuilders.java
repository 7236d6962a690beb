// Stand-in for Google's analytics library, which Maven Central does not serve: builders of the hit maps
// that Tracker logs.
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public class HitBuilders {

	static class HitBuilder {
		final Map<String, String> hit = new TreeMap<String, String>();

		HitBuilder(String type) {
			// The real HitBuilders key the hit type as "&t"; this stub keys hits by plain names
			// such as type.
			hit.put("type", type);
		}

		public Map<String, String> build() {
			return hit;
		}
	}

	public static class AppViewBuilder extends HitBuilder {
		public AppViewBuilder() {
			super("screenview");
		}
	}

	public static class TimingBuilder extends HitBuilder {
		public TimingBuilder() {
			super("timing");
		}

		public TimingBuilder setCategory(String category) {
			hit.put("category", category);
			return this;
		}

		public TimingBuilder setValue(long value) {
			hit.put("value", String.valueOf(value));
			return this;
		}

		public TimingBuilder setVariable(String variable) {
			hit.put("variable", variable);
			return this;
		}

		public TimingBuilder setLabel(String label) {
			hit.put("label", label);
			return this;
		}
	}
}
