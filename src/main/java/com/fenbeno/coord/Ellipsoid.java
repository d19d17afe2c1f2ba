/*
 * Predefined reference ellipsoids and caller-supplied custom ones, looked up by a two-letter code
 * through a shared static registry. Each non-custom instance adds itself to the registry in its
 * constructor, so every constant below is registered when the class initialises. Custom instances
 * enter the registry only through an explicit register call and are dropped again by removeCustom.
 * JSON conversion ties these together: toValue writes a non-custom ellipsoid as its bare code and
 * a custom one as a full object, and fromJson reverses both forms, resolving codes through
 * fromCode.
 */
package com.fenbeno.coord;

import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonString;
import com.lanlenex.jsonite.JsonValueSupplier;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * An ellipsoid is a quadric surface that is a higher dimensional analogue of an
 * ellipse. The equation of the ellipsoid is
 * </p>
 *
 * <pre>
 * x^2 / semiMajAxis^2 + Y^2 / semiMinAxis^2 + z^2 / semiMinAxis^2 = 1
 * </pre>
 * <p>
 * where the semi-major axis is semiMajAxis and the semi-minor axes are
 * all semiMinAxis. The shape is a sphere when they are all equal, otherwise the
 * shape is an ellipsoid. It is the higher dimensional analogue of an ellipse
 * and the 3-dimensional analogue of the sphere.
 * </p>
 */
@SuppressWarnings({"UnusedDeclaration", "SameParameterValue"})
public class Ellipsoid implements JsonValueSupplier {
	private static final String SEMI_MAJOR_AXIS_KEY = "semiMajorAxis";
	private static final String SEMI_MINOR_AXIS_KEY = "semiMinorAxis";
	private static final String FLATTENING_KEY = "flattening";
	private static final String INV_FLATTENING_KEY = "invFlattening";
	// Must be declared before the constants: static initialisers run in textual order and each
	// constant's constructor puts itself here, so a later declaration would leave the map null
	// during those puts.
	private static final Map<String, Ellipsoid> REGISTRY = new HashMap<>();
	// The last argument of every constant is the inverse flattening (for example 299.3249646 for
	// Airy 1830), which is what the constructor's flattening parameter stores.
	public static final Ellipsoid AIRY_1830 = new Ellipsoid("Airy 1830", "AA", 6377563.396d, 6356256.909237285d,
			299.3249646d);
	public static final Ellipsoid MODIFIED_AIRY = new Ellipsoid("Modified Airy", "AM", 6377340.189d,
			6356034.447938534d, 299.3249646d);
	public static final Ellipsoid AUSTRALIAN_NATIONAL = new Ellipsoid("Australian National", "AN", 6378160.0d,
			6356774.719195306d, 298.25d);
	public static final Ellipsoid BESSEL_1841_NAMIBIA = new Ellipsoid("Bessel 1841 (Namibia)", "BN", 6377483.865d,
			6356165.382966325d, 299.1528128d);
	public static final Ellipsoid BESSEL_1841_ETHIOPIA = new Ellipsoid("Bessel 1841 (Ethiopia, etc.)", "BR", 6377397.155d,
			6356078.962818188d, 299.1528128d);
	public static final Ellipsoid CLARKE_1866 = new Ellipsoid("Clarke 1866", "CC", 6378206.4d, 6356583.8d,
			294.9786982139058d);
	public static final Ellipsoid CLARKE_1880 = new Ellipsoid("Clarke 1880", "CD", 6378249.145d, 6356514.869549776d,
			293.465d);
	public static final Ellipsoid EVEREST_INDIA_1830 = new Ellipsoid("Everest (India 1830)", "EA", 6377276.345d,
			6356075.41314024d, 300.8017d);
	public static final Ellipsoid EVEREST_E_MALAYSIA_BRUNEI = new Ellipsoid("Everest (E. Malaysia, Brunei)", "EB",
			6377298.556d, 6356097.550300897d, 300.8017d);
	public static final Ellipsoid EVEREST_INDIA_1956 = new Ellipsoid("Everest (India 1956)", "EC", 6377301.243d,
			6356100.228368101d, 300.8017d);
	public static final Ellipsoid EVEREST_W_MALAYSIA_1969 = new Ellipsoid("Everest (W. Malaysia 1969)", "ED",
			6377295.664d, 6356094.667915204d, 300.8017d);
	public static final Ellipsoid EVEREST_W_MALAYSIA_SINGAPORE_1948 = new Ellipsoid("Everest (W. Mal. & Sing. 1948)",
			"EE", 6377304.063d, 6356103.038993154d, 300.8017d);
	public static final Ellipsoid EVEREST_PAKISTAN = new Ellipsoid("Everest (Pakistan)", "EF", 6377309.613d,
			6356108.570542461d, 300.8017d);
	public static final Ellipsoid MOD_FISCHER_1960 = new Ellipsoid("Mod. Fischer 1960 (S. Asia)", "FA", 6378155.0d,
			6356773.320482736d, 298.3d);
	public static final Ellipsoid HELMERT_1906 = new Ellipsoid("Helmert 1906", "HE", 6378200.0d, 6356818.169627891d,
			298.3d);
	public static final Ellipsoid HOUGH_1960 = new Ellipsoid("Hough 1960", "HO", 6378270.0d, 6356794.343434343d, 297d);
	public static final Ellipsoid INDONESIAN_1974 = new Ellipsoid("Indonesian 1974", "ID", 6378160.0d,
			6356774.50408554d, 298.247d);
	public static final Ellipsoid INTERNATIONAL_1924 = new Ellipsoid("International 1924", "IN", 6378388.0d,
			6356911.946127946d, 297d);
	public static final Ellipsoid KRASSOVSKY_1940 = new Ellipsoid("Krassovsky 1940", "KA", 6378245.0d,
			6356863.018773047d, 298.3d);
	public static final Ellipsoid GRS_80 = new Ellipsoid("GRS 80", "RF", 6378137.0d, 6356752.314140356d,
			298.257222101d);
	public static final Ellipsoid SOUTH_AMERICAN_1969 = new Ellipsoid("South American 1969", "SA", 6378160.0d,
			6356774.719195306d, 298.25d);
	public static final Ellipsoid WGS_72 = new Ellipsoid("WGS 72", "WD", 6378135.0d, 6356750.520016093d, 298.26d);
	public static final Ellipsoid WGS_84 = new Ellipsoid("WGS 84", "WE", 6378137.0d, 6356752.314245179d, 298.257223563d);

	// Removes every entry whose ellipsoid is custom and leaves the predefined ones; the explicit
	// iterator is needed because removing from the entry set inside a for-each loop would throw
	// ConcurrentModificationException.
	public static void removeCustom() {
		final Iterator<Map.Entry<String, Ellipsoid>> iterator = Ellipsoid.REGISTRY.entrySet().iterator();

		while (iterator.hasNext()) {
			final Map.Entry<String, Ellipsoid> entry = iterator.next();
			if (entry.getValue().isCustom()) {
				iterator.remove();
			}
		}
	}

	// Accepts JSON null (returning null), a code string (resolved through the registry, so an
	// unknown code throws), or an object describing a custom ellipsoid; the object form is never
	// registered.
	public static Ellipsoid fromJson(JsonElement j) {
		if (JsonElement.NULL.equals(j)) {
			return null;
		} else if (j.isString()) {
			return Ellipsoid.fromCode(j.asString());
		}

		final JsonObject jo = j.asObject();
		// Normalises to inverse flattening: a "flattening" value such as 0.0033408506 becomes
		// about 299.32, while an "invFlattening" value is taken as is.
		final double flattening = jo.containsKey(FLATTENING_KEY) ? 1.0d / jo.get(FLATTENING_KEY).asDouble()
				: jo.get(INV_FLATTENING_KEY).asDouble();

		return new Ellipsoid(jo.get("name").asString(), jo.get("code").asString(),
				jo.get(SEMI_MAJOR_AXIS_KEY).asDouble(), jo.get(SEMI_MINOR_AXIS_KEY).asDouble(), flattening, true);
	}

	public static Ellipsoid fromCode(String code) {
		final Ellipsoid ellipsoid = Ellipsoid.REGISTRY.get(code);

		if (ellipsoid == null) {
			throw new IllegalArgumentException("Unknown ellipsoid code: " + code);
		}

		return ellipsoid;
	}

	private final String code;
	private final String name;
	private final double semiMajorAxis;
	private final double semiMinorAxis;
	private final double flattening;
	private final boolean custom;

	@Override
	public JsonElement toValue() {
		// Custom ellipsoids are written in full because fromCode could not resolve them unless
		// they were registered; predefined ones need only their code.
		if (isCustom()) {
			final JsonObject jo = new JsonObject();
			jo.putValue("name", name);
			jo.putValue("code", code);
			jo.putValue(SEMI_MAJOR_AXIS_KEY, semiMajorAxis);
			jo.putValue(SEMI_MINOR_AXIS_KEY, semiMinorAxis);
			// Writes the stored field, which holds inverse flattening, so fromJson reads it back
			// unchanged through the invFlattening key.
			jo.putValue(INV_FLATTENING_KEY, flattening);
			return jo;
		}

		return JsonString.fromString(code);
	}

	public String getCode() {
		return code;
	}

	public double getInverseFlattening() {
		return flattening;
	}

	// The field holds inverse flattening, so the reciprocal gives the flattening, e.g. 1 /
	// 299.3249646 ≈ 0.0033409 for Airy 1830.
	public double getFlattening() {
		return 1.0d / flattening;
	}


	public String getName() {
		return name;
	}

	public double getSemiMajorAxis() {
		return semiMajorAxis;
	}

	public double getSemiMinorAxis() {
		return semiMinorAxis;
	}

	public boolean isCustom() {
		return custom;
	}

	// Replaces any ellipsoid already held under the same code, including a predefined one.
	public void register() {
		REGISTRY.put(code, this);
	}

	@Override
	public String toString() {
		return "{" + name + " (" + semiMajorAxis + ", " + semiMinorAxis + ")}";
	}

	public Ellipsoid(final String name, final String code, final double semiMajorAxis, final double semiMinorAxis,
			final double flattening) {
		this(name, code, semiMajorAxis, semiMinorAxis, flattening, false);
	}

	public Ellipsoid(final String name, final String code, final double semiMajorAxis, final double semiMinorAxis,
			final double flattening, final boolean custom) {
		this.code = code;
		this.name = name;
		this.semiMajorAxis = semiMajorAxis;
		this.semiMinorAxis = semiMinorAxis;
		this.flattening = flattening;
		this.custom = custom;
		// Registration happens here rather than by callers, so a later non-custom instance with an
		// existing code overwrites the earlier entry.
		if (!custom) {
			register();
		}
	}
}
