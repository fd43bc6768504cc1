/*
 * Routes a connector between two diagram nodes and turns the route into drawable shape data.
 * loadAttributes fills connectorData from an attribute map, and initHandles registers the value
 * handles. computeRoute tries each pair of listed start and end sides, keeps the shortest route
 * and reads metrics from the handles. It then builds geometry, bounds and a text frame into
 * routeResult, according to the shape type and routing mode. layoutConnector later reads
 * routeResult, shifts it by the root's position and draws it; both methods do nothing unless
 * startNode and endNode are set.
 */
package layout;

import java.util.ArrayList;
import java.util.Iterator;

import stark.common.other.baidu.ai.c;
import font.subset.AttributeMap;
import font.subset.ListUtil;
import font.subset.MathUtil;
import font.subset.PackedPoint;
import font.subset.PlacedBox;
import font.subset.StringUtil;
import font.subset.Units;

public final class ConnectorShape extends GraphicElement {
	/**
	 * Must be set before loadAttributes or computeRoute, because both read it without a null
	 * check.
	 */
	public ConnectorProperties connectorData;
	public DiagramNode startNode;
	public DiagramNode endNode;
	
	public ValueEntry handleSet;
	public ConnectorText textBody;
	/**
	 * Filled by computeRoute; layoutConnector draws nothing while it is null or while its bounds
	 * have zero width.
	 */
	public c routeResult;

	public ConnectorShape(RenderContext context) {
		super(context);
	}

	@Override
	public final void release() {
		super.release();
	}

	@Override
	public final void loadAttributes(AttributeMap attributes) {
		// Only keys present in the map overwrite fields, so absent attributes leave earlier values
		// in place.
		ConnectorProperties properties = this.connectorData;
		if (attributes.indexOf("srcNode") >= 0) {
			properties.sourceNode = (String) attributes.get("srcNode");
		}

		if (attributes.indexOf("dstNode") >= 0) {
			properties.destinationNode = (String) attributes.get("dstNode");
		}

		if (attributes.indexOf("begSty") >= 0) {
			String value = (String) attributes.get("begSty");
			properties.startStyle = ValueParsers.ARROW_STYLE.parse(1, value);
		}

		if (attributes.indexOf("endSty") >= 0) {
			String value = (String) attributes.get("endSty");
			properties.endStyle = ValueParsers.ARROW_STYLE.parse(1, value);
		}

		if (attributes.indexOf("dim") >= 0) {
			String value = (String) attributes.get("dim");
			properties.dimension = ValueParsers.DIMENSION.parse(1, value);
		}

		if (attributes.indexOf("connRout") >= 0) {
			String value = (String) attributes.get("connRout");
			properties.routing = ValueParsers.ROUTING.parse(3, value);
		}

		// Side lists for the start and end; computeRoute builds a candidate route for every start
		// and end pairing taken from them.
		ConnectorProperties.readPoints(attributes, "begPts", properties.startPoints);
		ConnectorProperties.readPoints(attributes, "endPts", properties.endPoints);
		AttributeReader.finish(attributes);
	}

	// Prefers a node of the group with the given name, then any node with that name, then any node of the group.
	public static DiagramNode findNode(NodeGroup group, String name, ArrayList nodes) {
		// A null group or an empty list yields null at once. With an empty name every node counts
		// as a name match, so the second pass returns the first node and the third pass is never
		// reached.
		if (group != null && nodes.size() != 0) {
			Iterator iterator = nodes.iterator();

			DiagramNode node;
			while(iterator.hasNext()) {
				node = (DiagramNode)iterator.next();
				boolean nameMatches = true;
				if (StringUtil.isNotEmpty(name)) {
					nameMatches = StringUtil.areEqual(node.name, name);
				}

				if (nameMatches && node.group == group) {
					return node;
				}
			}

			iterator = nodes.iterator();

			while(iterator.hasNext()) {
				node = (DiagramNode)iterator.next();
				boolean nameMatches = !StringUtil.isNotEmpty(name) ? true : StringUtil.areEqual(node.name, name);
				if (nameMatches) {
					return node;
				}
			}

			iterator = nodes.iterator();

			while(iterator.hasNext()) {
				node = (DiagramNode)iterator.next();
				if (node.group == group) {
					return node;
				}
			}

			return null;
		} else {
			return null;
		}
	}

	@Override
	public final void initHandles() {
		super.initHandles();
		k0.ValueTable values = this.values;
		// The handle for id 8 is kept; computeRoute stores the route length in it and reads it
		// back through values.get(8).
		this.handleSet = values.register(8);
		values.register(31);
		values.register(3);
		values.register(14);
		values.register(4);
		values.register(15);
		values.register(5);
		values.register(17);
		values.register(62);
		values.register(13);
	}

	@Override
	public final void computeRoute() {
		if (this.startNode != null && this.endNode != null) {
			PlacedBox startBox = this.boundsOf(this.startNode);
			PlacedBox endBox = this.boundsOf(this.endNode);
			// One candidate per start and end side pair; each list needs at least one entry,
			// otherwise routes.get(0) below throws.
			ArrayList routes = new ArrayList();
			Iterator startSides = this.connectorData.startPoints.iterator();

			while(startSides.hasNext()) {
				int startSide = (Integer)startSides.next();
				Iterator endSides = this.connectorData.endPoints.iterator();

				while(endSides.hasNext()) {
					int endSide = (Integer)endSides.next();
					Route candidate;
					// Side 7 on either end, or 0 on both ends, uses the direct route between the
					// boxes. A single 0 side takes the point on its own box closest to the other
					// end's site point.
					if (startSide != 7 && endSide != 7) {
						if (startSide == 0 && endSide == 0) {
							candidate = ConnectorLine.directRoute(startBox, endBox);
						} else {
							long startPoint;
							long endPoint;
							if (startSide == 0) {
								endPoint = ConnectorLine.sitePoint(endSide, endBox);
								startPoint = ConnectorLine.closestPoint(endPoint, startBox);
							} else if (endSide == 0) {
								startPoint = ConnectorLine.sitePoint(startSide, startBox);
								endPoint = ConnectorLine.closestPoint(startPoint, endBox);
							} else {
								startPoint = ConnectorLine.sitePoint(startSide, startBox);
								endPoint = ConnectorLine.sitePoint(endSide, endBox);
							}

							candidate = new Route(startPoint, endPoint, startBox, endBox);
						}
					} else {
						candidate = ConnectorLine.directRoute(startBox, endBox);
					}

					ListUtil.add(routes, candidate);
				}
			}

			Route shortest = (Route)routes.get(0);
			Iterator candidates = routes.iterator();

			while(candidates.hasNext()) {
				Route candidate = (Route)candidates.next();
				// Because the test is <=, a later candidate wins a tie.
				if (candidate.length <= shortest.length) {
					shortest = candidate;
				}
			}

			k0.ValueTable values = this.values;
			values.recalculate();
			float currentLength = TextFrame.readValue(this.handleSet);
			// The length handle only shrinks: an undefined value or a longer stored one is
			// replaced by the new shortest length. Values are then recalculated so dependent
			// handles see the new length.
			if (MathUtil.isUndefined(currentLength) || shortest.length < currentLength) {
				this.context.adjuster.setValue(shortest.length, this.handleSet);
				values.recalculate();
			}

			ConnectorMetrics metrics = new ConnectorMetrics();
			metrics.length = TextFrame.readValue(values.get(8));
			metrics.startOffset = TextFrame.readValue(values.get(4));
			metrics.endOffset = TextFrame.readValue(values.get(15));
			metrics.thickness = TextFrame.readSize(values.get(16));
			metrics.margin = TextFrame.readValue(values.get(13));
			metrics.arrowWidth = TextFrame.readSize(values.get(62));
			metrics.arrowLength = TextFrame.readSize(values.get(17));
			ShapeDefinition definition = this.definition;
			// Shapes whose type is not conn take bounds from c.c1, transformed by the definition's
			// transform, with the route rotation added to the transformed rotation.
			if (!"conn".equals(definition.getType())) {
				Bounds routeBounds = c.c1(shortest, metrics, metrics.thickness);
				Bounds transformed = ShapeGeometry.transformed(routeBounds.normalized(), definition.transform);
				double angle = transformed.rotation.value + routeBounds.rotation.value;
				transformed.rotation = new Angle(angle);
				Geometry geometry = ShapeGeometry.geometryOf(definition);
				ShapeTextFrame frame = new ShapeTextFrame(geometry, transformed);
				this.routeResult = new c(16, geometry, transformed, frame);
			} else {
				// Routing 0 builds an elbow path; 1 and 2 call a1 or b1 with the flag false or
				// true, chosen by dimension; 3 builds a straight connector or an arrow preset; any
				// other value throws.
				int routing = this.connectorData.routing;
				if (routing == 0) {
					// First pair of sides that yields an elbow path.
					Polyline polyline = null;
					search:
					for (Object startValue : shortest.startSides) {
						int startSide = (Integer)startValue;
						for (Object endValue : shortest.endSides) {
							int endSide = (Integer)endValue;
							long start = shortest.start;
							long end = shortest.end;
							if (!c.o1(startSide, start, end) || !c.o1(endSide, end, start)) {
								continue;
							}

							// Packed points hold x as float bits in the low 32 bits, and y is read
							// through unpackY.
							float startX = Float.intBitsToFloat((int) start);
							float endX = Float.intBitsToFloat((int) end);
							long[] bends;
							// Equal x or equal y means a single straight segment with no bends.
							if (MathUtil.approxEquals(startX, endX, 1e-10F)
									|| MathUtil.approxEquals(PackedPoint.unpackY(start), PackedPoint.unpackY(end), 1e-10F)) {
								bends = new long[0];
							} else {
								// Sides 0/1 and 2/3 form the opposite pairs; a start side outside
								// 0 to 3 throws.
								boolean opposite;
								if (startSide == 0) {
									opposite = endSide == 1;
								} else if (startSide == 1) {
									opposite = endSide == 0;
								} else if (startSide == 2) {
									opposite = endSide == 3;
								} else if (startSide == 3) {
									opposite = endSide == 2;
								} else {
									throw new IllegalStateException();
								}

								boolean horizontal = startSide == 0 || startSide == 1;
								// Example with start (0,0) and end (10,20): opposite horizontal
								// sides give bends (5,0),(5,20), and opposite vertical sides give
								// (0,10),(10,10). Otherwise a horizontal start gives one bend at
								// (10,0) and a vertical start one bend at (0,20).
								if (opposite) {
									if (horizontal) {
										float middleX = (endX + startX) / 2.0F;
										bends = new long[]{PackedPoint.pack(middleX, PackedPoint.unpackY(start)),
												PackedPoint.pack(middleX, PackedPoint.unpackY(end))};
									} else {
										float middleY = (PackedPoint.unpackY(end) + PackedPoint.unpackY(start)) / 2.0F;
										bends = new long[]{PackedPoint.pack(startX, middleY), PackedPoint.pack(endX, middleY)};
									}
								} else if (horizontal) {
									bends = new long[]{PackedPoint.pack(endX, PackedPoint.unpackY(start))};
								} else {
									bends = new long[]{PackedPoint.pack(startX, PackedPoint.unpackY(end))};
								}
							}

							polyline = new Polyline(start, end, bends);
							break search;
						}
					}

					// No side pair passed c.o1, so the shape falls back to c.Q0.
					if (polyline == null) {
						this.routeResult = c.Q0(shortest, metrics);
					} else {
						// The box spans only the two endpoints; every bend uses their coordinates
						// or a midpoint between them, so it lies inside the box.
						Bounds bounds = new Bounds();
						long start = polyline.start;
						long end = polyline.end;
						bounds.x = Units.toEmu(Math.min(Float.intBitsToFloat((int) start), Float.intBitsToFloat((int) end)));
						bounds.y = Units.toEmu(Math.min(PackedPoint.unpackY(start), PackedPoint.unpackY(end)));
						bounds.width = Units.toEmu(Math.max(Float.intBitsToFloat((int) start), Float.intBitsToFloat((int) end))) - bounds.x;
						bounds.height = Units.toEmu(Math.max(PackedPoint.unpackY(start), PackedPoint.unpackY(end))) - bounds.y;
						// A floor of 91440 keeps a purely horizontal or vertical path from having
						// zero width or height.
						bounds.width = Math.max(91440.0D, bounds.width);
						bounds.height = Math.max(91440.0D, bounds.height);
						Geometry geometry = new Geometry();
						GeometryPath path = new GeometryPath();
						geometry.paths.add(path);
						PathPoint startPoint = c.e1(start, bounds);
						path.add(new MoveTo(startPoint));
						long[] bends = (long[])polyline.bends;
						int bendCount = bends.length;

						for(int index = 0; index < bendCount; ++index) {
							long bend = bends[index];
							PathPoint bendPoint = c.e1(bend, bounds);
							path.add(new LineTo(bendPoint));
						}

						PathPoint endPoint = c.e1(end, bounds);
						path.add(new LineTo(endPoint));
						// The text is placed at the midpoint of the shortest route with a default
						// angle.
						float centerX = (Float.intBitsToFloat((int) shortest.end) + Float.intBitsToFloat((int) shortest.start)) / 2.0F;
						float centerY = (PackedPoint.unpackY(shortest.end) + PackedPoint.unpackY(shortest.start)) / 2.0F;
						long center = PackedPoint.pack(centerX, centerY);
						Angle angle = new Angle();
						PointTextFrame frame = new PointTextFrame(center, angle);
						this.routeResult = new c(16, geometry, bounds, frame);
					}
				} else if (routing == 1) {
					this.routeResult = this.connectorData.dimension == 0 ? c.a1(shortest, metrics, false) : c.b1(shortest, metrics, false, this.connectorData);
				} else if (routing == 2) {
					this.routeResult = this.connectorData.dimension == 0 ? c.a1(shortest, metrics, true) : c.b1(shortest, metrics, true, this.connectorData);
				} else {
					if (routing != 3) {
						throw new IllegalStateException("Unexpected connector routing.");
					}

					if (this.connectorData.dimension == 0) {
						this.routeResult = c.Q0(shortest, metrics);
					} else {
						float thickness;
						// Without any arrow the body uses 60 percent of the metric thickness, so a
						// thickness of 10 gives 6.
						if (this.connectorData.hasStartArrow() == false && this.connectorData.hasEndArrow() == false) {
							thickness = metrics.thickness * 0.6F;
						} else {
							thickness = metrics.thickness;
						}

						Bounds bounds = c.c1(shortest, metrics, thickness);
						String presetName;
						if (this.connectorData.hasStartArrow() && this.connectorData.hasEndArrow()) {
							presetName = "leftRightArrow";
						} else if (this.connectorData.hasStartArrow()) {
							presetName = "leftArrow";
						} else if (this.connectorData.hasEndArrow()) {
							presetName = "rightArrow";
						} else {
							presetName = "rect";
						}

						Geometry geometry = Presets.create(presetName);
						// Arrow presets get fixed adj1 and adj2 adjustments, while rect keeps its
						// own values.
						if (this.connectorData.hasStartArrow() || this.connectorData.hasEndArrow()) {
							c.j1(geometry, "adj1", 60000.0D);
							c.j1(geometry, "adj2", 50000.0D);
						}

						ShapeTextFrame frame = new ShapeTextFrame(geometry, bounds);
						this.routeResult = new c(16, geometry, bounds, frame);
					}
				}
			}

			// The text body takes the frame of the new route and is laid out again after a value
			// refresh.
			if (this.textBody != null) {
				values.refresh();
				this.textBody.frame = (TextFrame)this.routeResult.d;
				this.textBody.relayout();
			}

		}
	}

	@Override
	public final void layoutConnector(DrawTarget target) {
		if (this.startNode != null && this.endNode != null) {
			ShapeModel model;
			// Route bounds with zero width mean nothing is registered or drawn.
			if (this.routeResult != null && !MathUtil.isZero(((Bounds)this.routeResult.c).width)) {
				model = new ShapeModel(0);
				model.sheet = this.context.sheet;
				model.geometry = (Geometry)this.routeResult.b;
				model.setBounds(((Bounds)this.routeResult.c).copy());
				// routeResult bounds are relative to the root; applyOffset moves the model's
				// bounds to the absolute position.
				this.applyOffset(model.bounds());
				ShapeDefinition definition = this.definition;
				ConnectorLine line = ConnectorLine.create(this.connectorData, definition);
				line.applyTo(model);
				String id = this.id;
				boolean visible = line.isVisible();
				// The shape is registered under this element's id with the line's visibility
				// before the text is bound and the shape is drawn.
				this.context.shapes.register(model, id, visible);
			} else {
				model = null;
			}

			if (model == null) {
				return;
			}

			if (this.textBody != null) {
				this.textBody.bind(model);
				TextBox textBox = model.textBox;
				if (textBox != null) {
					// The text box frame is rebuilt from the model and shifted by the same root
					// offset as the shape.
					textBox.frame = this.textBody.createFrame(model);
					this.applyOffset(textBox.bounds());
				}
			}

			this.draw(model, target);
		}
	}

	/**
	 * Adds the root's absolute x and y, converted through Units.toEmu, to the given bounds in
	 * place.
	 */
	public final void applyOffset(Bounds bounds) {
		PlacedBox origin = this.root.absoluteBounds();
		bounds.x += (double) Units.toEmu(origin.x);
		bounds.y += (double) Units.toEmu(origin.y);
	}

	// Sums the offsets of the node and its parents up to the root.
	public final PlacedBox boundsOf(DiagramNode node) {
		// Starts from zero and adds each ancestor's offset, so the node itself, root, gives a box
		// at the origin. The node must be root or have root as an ancestor, otherwise the walk
		// runs past the top and fails on a null parent.
		long offset = 0L;
		for(DiagramNode current = node; current != this.root; current = current.parent) {
			float x = Float.intBitsToFloat((int) current.offset) + Float.intBitsToFloat((int) offset);
			float y = PackedPoint.unpackY(offset);
			offset = PointOps.translate(current.offset, y, x);
		}

		return new PlacedBox(offset, node.size);
	}
}
