/*
 * Lays out text into a drawing tree and reports the group to draw, its bounds and whether the
 * background shape has an outline. Both entry points first rebuild kind-0 data from its text. They
 * then build a styled model, lay it out into a frame and measure the content. Finally they put the
 * frame into a new group that also receives the rendered background shape. layoutWithBounds fits
 * or centres content in a given size and applies the body rotation last, while layoutAutoSized
 * sizes to the content. createModel caches default paragraph and run properties on the style
 * source the first time it needs them.
 */
package layout;

import common.BoundsCalculator;
import common.Geometry;
import common.GroupNode;
import font.subset.Justification;
import common.Lists;
import common.Rect;
import common.ShapeDrawing;
import common.Transform;
import common.Units;
import java.util.Iterator;

/**
 * Result of laying out text: the drawing frame, its bounds and whether an outline was drawn.
 */
public final class TextLayoutResult {
	public final GroupNode frame;
	public final Rect bounds;
	public final boolean clipped;

	public TextLayoutResult(GroupNode frame, Rect bounds, boolean clipped) {
		this.frame = frame;
		this.bounds = bounds;
		this.clipped = clipped;
	}

	public static TextLayoutResult layoutWithBounds(TextData data, StyleSource styleSource, Settings settings, Rect size, float padLeft, float padRight, float padTop, float padBottom) {
		// When kind is 0, the data is rebuilt from its text before layout.
		if (data.kind == 0) {
			data = LayoutHelper.fromText(data.getText());
		}

		TextModel layoutModel = createModel(data, styleSource);
		// The body rotation is saved and set to zero, so layout and measuring happen unrotated. It
		// is restored after the shape is rendered and then applied to the outer group.
		Angle textFlowAngle = layoutModel.getContent().getBodyProperties().getRotation().copy();
		layoutModel.getContent().getBodyProperties().setRotation(new Angle(0.0D));
		GroupNode frame = buildFrame(layoutModel, size, styleSource, settings);
		Rect contentBounds = measureBounds(frame, layoutModel.getContent(), styleSource, settings);
		
		// translate frame so the top left corner of content is at origin
		if(frame.transform == null) {
			frame.transform = new Transform();
		}
		// Example: content measured at (12, 5) is moved by (-12, -5).
		frame.transform.translate(-contentBounds.x, -contentBounds.y);
		
		float boundsW;
		float boundsH;
		Rect finalBounds;
		// An empty size means auto-size. The height is at least the smallest of the default line
		// height, the first paragraph's run height and the first run's height. The width is the
		// content width plus left and right padding.
		if (size.isEmpty()) {
			float unitHeight = LayoutHelper.getMetrics(styleSource.provider, settings).height();
			float firstUnitHeight = data.hasFirstParagraph()
					? LayoutHelper.runHeight(data.getFirstParagraph().getProperties().getRunProperties(), settings)
					: unitHeight;
			float arrFirstRowHeight = unitHeight;
			if (data.body != null
					&& data.body.getParagraphs().size() > 0
					&& ((Paragraph) data.body.getParagraphs().get(0)).runs.size() > 0) {
				arrFirstRowHeight = LayoutHelper.runHeight(((TextRun) ((Paragraph) data.body.getParagraphs().get(0)).runs.get(0)).getProperties(), settings);
			}

			// Example: a unit height of 14, first paragraph 12, first run 16 and content height 10
			// give max(min(14, 12, 16), 10) = 12, and the bounds add top and bottom padding.
			boundsH = Math.max(Math.min(Math.min(unitHeight, firstUnitHeight), arrFirstRowHeight), contentBounds.height);
			boundsW = contentBounds.width + padLeft + padRight;
			frame.transform.translate(padLeft, padTop);
			finalBounds = new Rect(0.0F, 0.0F, boundsW, padTop + boundsH + padBottom);
		} else {
			// With a given size the content is centred. For example, content 80 wide in a box 100
			// wide is shifted right by (100 - 80) / 2 = 10.
			float tx = (size.width - contentBounds.width) / 2.0F;
			float ty = (size.height - contentBounds.height) / 2.0F;
			frame.transform.translate(tx, ty);
			finalBounds = new Rect(0.0F, 0.0F, size.width, size.height);
		}

		ShapeDrawing shape = createShape(finalBounds, styleSource.shapeStyle, styleSource.graphics,
		                                       true);
		GroupNode autoFrame = new GroupNode();
		autoFrame.transform = new Transform();
		// A rotation of 0 is passed here, so the 90-degree shape offset never applies on this
		// path.
		applyTransform(shape, styleSource, settings.lineStyle.width, autoFrame,
		               0.0D, false);
		// The frame is linked to the new group through its child field and added to that group's
		// children. The returned group therefore holds the text and, when it has an outline, the
		// shape.
		frame.child = autoFrame;
		Lists.add(frame.child.children, frame);
		layoutModel.getContent().getBodyProperties().setRotation(textFlowAngle);
		// scale holds the saved rotation in degrees. A zero rotation returns the unrotated group
		// and bounds.
		float scale = (float) textFlowAngle.degrees();
		boolean clipped = LayoutHelper.hasOutline(shape);
		if (Geometry.isZero(scale)) {
			return new TextLayoutResult(autoFrame, finalBounds, clipped);
		} else {
			// A rotated result is rotated about the centre of the bounds. A further group then
			// shifts by the rotated bounds' origin, so the returned bounds start at (0, 0) and
			// have the rotated width and height.
			Rect scaledFinal = Geometry.rotatedBounds(finalBounds, scale);
			autoFrame.transform.rotateAround(Geometry.center(finalBounds), scale);
			GroupNode scaleFrame = new GroupNode();
			autoFrame.child = scaleFrame;
			Lists.add(autoFrame.child.children, autoFrame);
			scaleFrame.transform = new Transform();
			scaleFrame.transform.translate(-scaledFinal.x, -scaledFinal.y);
			return new TextLayoutResult(scaleFrame,
			                            new Rect(0.0F, 0.0F, scaledFinal.width, scaledFinal.height), clipped);
		}
	}

	public static TextLayoutResult layoutAutoSized(TextData data, StyleSource styleSource, Settings settings, boolean transform, boolean tiltedAngle) {
		// When kind is 0, the data is rebuilt from its text and laid out again with tiltedAngle
		// forced to false.
		if (data.kind == 0) {
			TextData doc = LayoutHelper.fromText(data.getText());
			return layoutAutoSized(doc, styleSource, settings, transform, false);
		} else {
			TextModel layoutModel = createModel(data, styleSource);
			// An empty size makes buildFrame use the style width and the page height. Option 11 is
			// added to the frame before it is measured.
			GroupNode frame = buildFrame(layoutModel, Rect.EMPTY, styleSource, settings);
			frame.addOption(new NodeOption(11));
			Rect bounds = measureBounds(frame, layoutModel.getContent(), styleSource, settings);
			Rect finalBounds;
			double angle = (float) layoutModel.getContent().getBodyProperties().getRotation().degrees();
			GraphicsContext graphCache = styleSource.graphics;
			ShapeStyle baseline = styleSource.shapeStyle;
			ShapeDrawing shape;
			// With tiltedAngle, the shape grows by the metrics spacing: wider when the rotation is
			// ±90 degrees, taller otherwise. For example, at 90 degrees with spacing 4, a 50 by 20
			// box becomes 54 by 20.
			if (tiltedAngle) {
				double expandW = Math.abs(angle);
				float borderW = LayoutHelper.getMetrics(styleSource.provider, settings).spacing();
				float expWidth = 0.0F;
				float expHeight = 0.0F;
				if (Geometry.nearlyEqual(expandW, 90.0D, 1.0E-10D)) {
					expWidth = borderW;
				} else {
					expHeight = borderW;
				}

				finalBounds = new Rect(bounds.x, bounds.y,
				                                                       bounds.width + expWidth, bounds.height + expHeight);
				shape = createShape(finalBounds, baseline, graphCache, transform);
			} else {
				finalBounds = bounds;
				shape = createShape(bounds, baseline, graphCache, transform);
			}

			GroupNode autoFrame = new GroupNode();
			// The shape may use the expanded bounds, but the offset and returned size use the
			// unexpanded content bounds, and the outline flag is reported as false.
			applyTransform(shape, styleSource, settings.lineStyle.width, autoFrame, angle, tiltedAngle);
			frame.child = autoFrame;
			Lists.add(frame.child.children, frame);
			frame.child.transform = new Transform();
			frame.child.transform.translate(-bounds.x, -bounds.y);
			return new TextLayoutResult(autoFrame,
			                            new Rect(0.0F, 0.0F, bounds.width, bounds.height), false);
		}
	}

	public static TextModel createModel(TextData data, StyleSource styleSource) {
		TextModel layoutModel = new TextModel();
		layoutModel.body = data.body;
		StyleProvider styleSupplier = styleSource.provider;
		// When the provider has body properties, their insets are copied into the model's body
		// properties.
		if ((styleSupplier != null ? styleSupplier.getBodyProperties() : null) != null) {
			BodyProperties headerFooter = layoutModel.getContent().getBodyProperties();
			styleSupplier = styleSource.provider;
			BodyProperties srcPage = styleSupplier != null
					? styleSupplier.getBodyProperties()
					: null;
			headerFooter.insets.value = new InsetValue(srcPage.insets);
		}

		layoutModel.getContent().getBodyProperties().setAutoFit(12, 2);
		Iterator shapeIterator = layoutModel.getContent().getParagraphs().iterator();

		while (shapeIterator.hasNext()) {
			Paragraph shape = (Paragraph) shapeIterator.next();
			ParagraphProperties autoProps = shape.getProperties();
			ParagraphProperties baseProps = styleSource.paragraphProperties;
			// Default paragraph properties are built once: from the provider's default paragraph,
			// or as empty properties, merged with the base paragraph properties and cached on the
			// style source. Later paragraphs and later calls reuse the cached object.
			if (baseProps == null) {
				if (styleSource.provider != null) {
					baseProps = styleSource.provider.getDefaultParagraph().getProperties();
				} else {
					baseProps = new ParagraphProperties();
				}

				styleSource.paragraphProperties = baseProps;
				styleSource.paragraphProperties.merge(styleSource.baseParagraphProperties);
			}

			autoProps.merge(styleSource.paragraphProperties);
			RunProperties runProps = shape.getProperties().getRunProperties();
			RunProperties baseRunProps = styleSource.runProperties;
			// Run defaults follow the same build-once pattern, starting from the provider's
			// default run properties.
			if (baseRunProps == null) {
				if (styleSource.provider != null) {
					baseRunProps = styleSource.provider.getDefaultRunProperties();
				} else {
					baseRunProps = new RunProperties();
				}

				styleSource.runProperties = baseRunProps;
				styleSource.runProperties.merge(styleSource.baseRunProperties);
			}

			runProps.merge(styleSource.runProperties);
		}

		return layoutModel;
	}

	/**
	 * An empty size is replaced by the style width and the page height converted to points before
	 * the text layouter runs.
	 */
	public static GroupNode buildFrame(TextModel layoutElement, Rect actualSize, StyleSource styleSource, Settings settings) {
		Rect size = actualSize.isEmpty()
				? new Rect(0.0F, 0.0F, styleSource.width, Units.toPoints(settings.pageHeight))
				: actualSize;
		LayoutInput input = (LayoutInput) settings.context.input;
		return new TextLayouter(null, layoutElement, size, input, false).layout();
	}

	/**
	 * The graphics state's bounds are swapped to the shape's bounds while fill and stroke are
	 * created, then put back. With transform false, the stroke comes from a new empty style
	 * instead of the base style.
	 */
	public static ShapeDrawing createShape(Rect bounds, ShapeStyle baseline, GraphicsContext graphCache, boolean transform) {
		ShapeDrawing shape = ShapeDrawing.forBounds(bounds);
		Rect beforeShapePos = graphCache.getState().bounds;
		graphCache.getState().bounds = bounds;
		Justification justification = LayoutHelper.defaultJustification;
		shape.fill = LayoutHelper.createFill(baseline.getFill(), graphCache, 0, shape);
		ShapeStyle fillLine = transform ? baseline : new ShapeStyle();
		shape.stroke = LayoutHelper.createStroke(fillLine.getLine(), graphCache, 0, false);
		graphCache.getState().bounds = beforeShapePos;
		return shape;
	}

	/**
	 * Each trailing paragraph with no runs adds one line of spacing to the measured height.
	 */
	public static Rect measureBounds(GroupNode frame, TextBody textElement, StyleSource styleSource, Settings settings) {
		float textLineHeight = LayoutHelper.lineSpacing(styleSource.provider, settings);
		int nEmptyRowCount = 0;
		Iterator rowIterator = textElement.getParagraphs().iterator();

		// count the empty paragraphs at the end
		while (rowIterator.hasNext()) {
			Paragraph row = (Paragraph) rowIterator.next();
			if (row.runs.size() == 0) {
				++nEmptyRowCount;
			} else {
				nEmptyRowCount = 0;
			}
		}

		// Example: three trailing empty paragraphs at line spacing 14 add 42, while a paragraph
		// with runs resets the count to 0.
		float emptyHeight = 0.0F;
		if (nEmptyRowCount > 0) {
			emptyHeight = (float) nEmptyRowCount * textLineHeight;
		}

		BoundsCalculator boundsFinder = new BoundsCalculator(false, false);
		Rect bounds = boundsFinder.measure(frame);
		return new Rect(bounds.x, bounds.y,
		                                            bounds.width, bounds.height + emptyHeight);
	}

	/**
	 * Only shapes with an outline are rendered into the group. At ±90 degrees the shape is shifted
	 * by half of controlRot unless tiltedAngle is set. For example, a value of 2 moves it by -1.
	 */
	public static void applyTransform(ShapeDrawing shape, StyleSource styleSource, float controlRot, GroupNode scaleFrame, double autoRot, boolean tiltedAngle) {
		if (LayoutHelper.hasOutline(shape)) {
			if (Geometry.nearlyEqual(Math.abs(autoRot), 90.0D, 1.0E-10D)) {
				float dy = 0.0F;
				if (!tiltedAngle) {
					dy = -controlRot / 2.0F;
				}

				shape.transform = new Transform();
				shape.transform.translate(0.0F, dy);
			}

			LayoutHelper.render(shape, scaleFrame, styleSource.shapeStyle,
			                                     styleSource.graphics);
		}

	}
}
