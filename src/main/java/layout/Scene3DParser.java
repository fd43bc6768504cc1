/*
 * Reads 3D shape and scene properties from the XML reader held by a ParseContext, resolving colors
 * and values against a Theme. parseShape3D, and the camera and lightRig branches, first walk the
 * element's attributes with advance(true), then call enterChildren and loop over children while
 * isAt matches the parent tag. Each name is dispatched by its index in attributeKeys. The instance
 * readers pull attributes from the shared reader's current element, so they must run while that
 * element is current. Unknown attributes are only skipped; unknown child elements are skipped and
 * then left with leaveChildren.
 */
package layout;

import font.subset.KeywordTable;
import font.subset.XmlToken;
import xml.AttributeReader;

public final class Scene3DParser extends Shape3DBase {

	public final ParseContext context;
	public final XmlReader reader;
	public final Theme theme;

	public Scene3DParser(ParseContext context, Theme theme) {
		this.context = context;
		this.reader = context.xml;
		this.theme = theme;
	}

	public static Shape3D parseShape3D(ParseContext context, boolean isOfficeX, Theme theme) {

		XmlReader reader = context.xml;
		Scene3DParser parser = new Scene3DParser(context, theme);
		// The tag is captured before the attributes are read, because the child loop below runs
		// only while isAt still matches it.
		String parentTag = ((XmlToken) reader.token).getName();
		Shape3D props = new Shape3D(isOfficeX);

		while (reader.advance(true)) {

			XmlToken token = (XmlToken) reader.token;
			// Attribute indices are 4 for z (read with readFill into depth), 5 for extrusionH, 6
			// for contourW and 7 for prstMaterial, whose text goes through ValueMaps.
			switch (attributeKeys.indexOf(token.getName())) {
				case 4:
					props.depth = reader.readFill(theme);
					break;
				case 5:
					props.extrusionHeight = reader.readDouble();
					break;
				case 6:
					props.contourWidth = reader.readDouble();
					break;
				case 7:
					String materialValue = token.getText();
					props.material = ValueMaps.MATERIAL.lookup(7, materialValue);
					break;
				default:
					skipUnknown(reader);
					break;
			}
		}

		// enterChildren runs only after every attribute is consumed, moving the reader from
		// attributes to child elements.
		reader.enterChildren();

		while (reader.isAt(0, parentTag)) {

			// each pass keys on the child the reader has just moved to
			XmlToken token = (XmlToken) reader.token;
			switch (attributeKeys.indexOf(token.getName())) {
				case 3:
					props.extLst = ExtLstParser.parse(context);
					break;
				case 8:
					props.bevelTop = parser.readPresetGeometry();
					break;
				case 9:
					props.bevelBottom = parser.readPresetGeometry();
					break;
				case 10:

					// Only the first non-null color is kept. Later extrusionClr results and null
					// results are dropped.
					while (reader.isAt(0, "extrusionClr")) {
						Box box = ColorParser.parseColor(reader, theme);
						if (props.extrusionColor == null) {
							if (box != null) {
								props.extrusionColor = box;
							}
						}
					}

					break;
				case 11:

					// The same first-non-null rule applies to contour colors.
					while (reader.isAt(0, "contourClr")) {
						Box box = ColorParser.parseColor(reader, theme);
						if (props.contourColor == null) {
							if (box != null) {
								props.contourColor = box;
							}
						}
					}

					break;
				default:
					skipUnknown(reader);
					reader.leaveChildren();
					break;
			}
		}

		return props;
	}

	public static Scene3D parseScene3D(ParseContext context, boolean isOfficeX, Theme theme) {

		XmlReader reader = context.xml;
		Scene3DParser parser = new Scene3DParser(context, theme);
		Scene3D props = new Scene3D(isOfficeX);

		// Each pass handles one child: 0 is backdrop, 1 camera, 2 lightRig and 3 extLst.
		while (reader.isAt(0, "scene3d")) {

			String parentTag = ((XmlToken) reader.token).getName();

			switch (attributeKeys.indexOf(parentTag)) {
				case 0:
					Backdrop backdrop = new Backdrop();

					// Backdrop children are 3 for extLst, 18 for anchor (read from x, y and z),
					// and 19 for norm and 20 for up, both read as dx/dy/dz offsets.
					while (reader.isAt(0, "backdrop")) {
						switch (attributeKeys.indexOf(((XmlToken) reader.token).getName())) {
							case 3:
								backdrop.extLst = ExtLstParser.parse(parser.context);
								break;
							case 18:
								Vector3D vector = new Vector3D();
								Theme parserTheme = parser.theme;
								vector.x = reader.readValue("x", parserTheme);
								vector.y = reader.readValue("y", parserTheme);
								vector.z = reader.readValue("z", parserTheme);
								backdrop.anchor = vector;
								break;
							case 19:
								backdrop.normal = parser.readOffset();
								break;
							case 20:
								backdrop.up = parser.readOffset();
								break;
							default:
								skipUnknown(reader);
								reader.leaveChildren();
								break;
						}
					}

					// The backdrop is assigned after its loop, so a later backdrop element
					// replaces an earlier one.
					props.backdrop = backdrop;
					break;
				case 1:
					Camera camera = props.getCamera();

					while (reader.advance(true)) {

						XmlToken token = (XmlToken) reader.token;
						// Camera attributes are 15 for fov (wrapped in a Measure), 16 for prst and
						// 17 for zoom (parsed as a percentage).
						switch (attributeKeys.indexOf(token.getName())) {
							case 15:
								camera.fov = new Measure(reader.readDouble());
								break;
							case 16:
								String presetValue = token.getText();
								camera.preset = ValueMaps.CAMERA.lookup(18, presetValue);
								break;
							case 17:
								camera.zoom = PercentParser.parsePercent(token.getText(), 0.0, parser.theme);
								break;
							default:
								skipUnknown(reader);
								break;
						}
					}

					reader.enterChildren();

					while (reader.isAt(0, "camera")) {
						XmlToken cameraToken = (XmlToken) reader.token;
						// Only a rot child fills the camera rotation, read from the reader's
						// current element.
						if (attributeKeys.indexOf(cameraToken.getName()) == 14)
							camera.rotation = parser.readRotation();
						else {
							skipUnknown(reader);
							reader.leaveChildren();
						}
					}

					break;
				case 2:
					LightRig light = props.getLightRig();

					while (reader.advance(true)) {

						XmlToken token = (XmlToken) reader.token;
						// Light rig attributes are 12 for dir and 13 for rig, both mapped through
						// ValueMaps.
						switch (attributeKeys.indexOf(token.getName())) {
							case 12:
								String directionValue = token.getText();
								light.direction = ValueMaps.DIRECTION.lookup(1, directionValue);
								break;
							case 13:
								String rigValue = token.getText();
								light.rig = ValueMaps.RIG.lookup(13, rigValue);
								break;
							default:
								skipUnknown(reader);
								break;
						}
					}

					reader.enterChildren();

					while (reader.isAt(0, "lightRig")) {
						XmlToken lightToken = (XmlToken) reader.token;
						// As with the camera, only a rot child is read, here into the light
						// rotation.
						if (attributeKeys.indexOf(lightToken.getName()) == 14)
							light.rotation = parser.readRotation();
						else {
							skipUnknown(reader);
							reader.leaveChildren();
						}
					}

					break;
				case 3:
					props.extLst = ExtLstParser.parse(context);
					break;
				default:
					skipUnknown(reader);
					reader.leaveChildren();
					break;
			}
		}

		return props;
	}

	/**
	 * Reads dx, dy and dz of the current element into x, y and z; used for the norm and up
	 * offsets.
	 */
	public final Vector3D readOffset() {

		Vector3D point = new Vector3D();
		ValueReader atts = reader;
		Theme theme = this.theme;
		point.x = atts.readValue("dx", theme);
		point.y = atts.readValue("dy", theme);
		point.z = atts.readValue("dz", theme);
		return point;
	}

	/**
	 * Reads the bevel's w and h, passing 76200.0 to getDouble, then maps prst through
	 * BEVEL_PRESET.
	 */
	public final PresetGeometry readPresetGeometry() {

		PresetGeometry geom = new PresetGeometry();
		geom.preset = 1;
		AttributeReader atts = reader;
		geom.width = atts.getDouble(76200.0, "w");
		geom.height = atts.getDouble(76200.0, "h");
		String style = atts.getString("prst", "");
		geom.preset = ValueMaps.BEVEL_PRESET.lookup(1, style);

		return geom;
	}

	/**
	 * Reads lat, lon and rev of the current rot element, passing 0.0 to getDouble, and wraps each
	 * in a Measure.
	 */
	public final Rotation readRotation() {

		Rotation rotation = new Rotation();
		AttributeReader atts = reader;
		rotation.lat = new Measure(atts.getDouble(0.0, "lat"));
		rotation.lon = new Measure(atts.getDouble(0.0, "lon"));
		rotation.rev = new Measure(atts.getDouble(0.0, "rev"));
		return rotation;
	}

	/**
	 * Every switch above dispatches on a name's position in this array, so inserting or reordering
	 * entries shifts all the case labels.
	 */
	public static final KeywordTable attributeKeys = new KeywordTable(new String[]{"backdrop", "camera", "lightRig",
			"extLst", "z", "extrusionH", "contourW", "prstMaterial", "bevelT", "bevelB", "extrusionClr", "contourClr",
			"dir", "rig", "rot", "fov", "prst", "zoom", "anchor", "norm", "up"});
}
