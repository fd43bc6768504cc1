/*
 * Writes a document as an EPUB package. The document is rendered to XHTML through
 * HtmlDocumentWriter, and the resulting pages and resources are gathered into lists. Everything is
 * then stored in a zip under OEBPS/, together with container.xml, an OPF package file and an NCX
 * table of contents. save is the only public method and fills the instance fields in order;
 * addToZip and the three save*File methods read those fields, so they must run after the lists and
 * navItems are filled. The OPF and NCX paths both derive from baseName, and container.xml names
 * the same OPF path.
 */
package layout;

import java.util.ArrayList;

public final class EpubExporter implements DocumentExporter
{
	/**
	 * Its pattern matches characters other than hyphen, underscore, ASCII letters, digits and
	 * space; save replaces those matches with an empty string so that the title can serve as a
	 * file name.
	 */
	public static final font.subset.Justification NAME_FILTER = new font.subset.Justification("[^-_a-zA-Z0-9 ]*", 0);

	public SaveContext context;
	/**
	 * Non-XHTML items keyed by name; they become manifest items but never spine entries.
	 */
	public util.StringKeyedMap resources = new util.StringKeyedMap();
	public ArrayList allItems = new ArrayList();
	/**
	 * Pages in reading order: the cover page first when present, then XHTML pages from the
	 * collector, then the single main page.
	 */
	public ArrayList xhtmlItems = new ArrayList();
	/**
	 * Navigation entries read back from the export state after rendering; saveTableOfContentsFile
	 * turns them into nested navPoints.
	 */
	public ArrayList navItems;
	public ZipArchive zip;
	public boolean hasCover;
	public SaveOptions options;
	public String baseName;
	/**
	 * One urn:uuid value per save, written both as the OPF dc:identifier and as the NCX dtb:uid so
	 * the two files agree.
	 */
	public String uniqueId;

	@Override
	public final SaveResult save(SaveContext context) {
		this.context = context;
		context.initialize();

		this.zip = new ZipArchive(8);
		this.uniqueId = String.format("urn:uuid:%s", util.UniqueId.create());

		// The trimmed and filtered title names the OPF, the NCX and the main page. If nothing is
		// left, the input file name without its extension is used, and failing that "document".
		String name = NAME_FILTER.replace(util.StringUtil.trim(this.context.document.properties.getTitle(), util.StringUtil.TRIM_CHARS), "");
		if (util.StringUtil.isNotEmpty(name))
			this.baseName = name;
		else if (util.StringUtil.isNotEmpty(this.context.fileName))
			this.baseName = util.PathUtil.getFileNameWithoutExtension(this.context.fileName);
		else
			this.baseName = "document";

		// The EPUB flags are set on the object returned by cloneOptions, not on context.options
		// itself. The content type set here is the same string the collector loop below tests to
		// sort pages into xhtmlItems.
		this.options = ((SaveOptions) this.context.options).cloneOptions();
		this.options.epubOutput = true;
		this.options.strictXhtml = true;
		this.options.contentType = "application/xhtml+xml";
		this.options.relativeResourcePaths = true;
		this.options.separateResources = true;

		util.MemoryBuffer buffer = null;

		// Only Unicode encodings are kept, everything else falls back to UTF-8.
		int codePage = this.options.encoding.info.codePage;
		if (codePage != util.TextEncoding.forCodePage(65001).info.codePage
				&& codePage != util.TextEncoding.forCodePage(1200).info.codePage
				&& codePage != util.TextEncoding.forCodePage(1201).info.codePage)
			this.options.encoding = new util.Utf8TextEncoding(false);

		// A zero splitCriteria sends the whole document into one buffer, stored later as the main
		// page. Otherwise buffer stays null, no main page is added, and the collector's items are
		// the only pages.
		if (this.options.splitCriteria == 0)
			buffer = new util.MemoryBuffer(0);

		html.HtmlExportState state = new html.HtmlExportState();
		state.maxNavigationLevel = this.options.navigationLevels;
		state.navigationItems = new ArrayList<>();
		ResourceCollector collector = new ResourceCollector(2, (byte) 0);

		// The writer shares state, so navigation entries it records end up in
		// state.navigationItems; beginExport, writeContent and endExport must all finish before
		// the collector and buffer are read.
		HtmlDocumentWriter exporter = state.writer = new HtmlDocumentWriter(this.context.document, buffer, null, this.options, this.context, collector, state);
		exporter.standaloneOutput = false;

		exporter.beginExport();
		exporter.writeContent();
		exporter.endExport();

		byte[] thumbnail = (byte[]) this.context.document.properties.get("Thumbnail").getValue();

		// hasCover records whether the Thumbnail property holds any bytes, and it decides both
		// whether a cover page is written and whether the OPF gets a guide.
		if (this.hasCover = util.ArrayUtil.hasItems(thumbnail)) {
			int format = util.ImageFormatDetector.detect(thumbnail);

			// Format 0 fails with IllegalStateException, the three listed codes produce a cover,
			// and any other detected format is rejected.
			switch (format) {
			case 0:
				throw new IllegalStateException("Thumbnail data is in unknown format.");
			case 5:
			case 6:
			case 9: {
				// The image is stored at cover/cover-image.<ext> with type image/<ext>. It goes
				// into resources so the manifest lists it, and the cover page, which sits in the
				// same cover/ folder, refers to it by the bare file name.
				String ext = util.ImageFormatUtil.getExtension(format);
				String relativeName = "cover-image." + ext;
				String coverPath = "cover/" + relativeName;
				String type = "image/" + ext;

				ExportItem file = new ExportFile(type, coverPath, thumbnail);
				util.ListUtil.add(this.allItems, file);
				this.resources.put(coverPath, file);

				util.MemoryBuffer coverPage = new util.MemoryBuffer(0);
				// The page has a head with a title and a centring style, and a body with one
				// full-height img. Each openElement is closed by the popStyleFrame that follows
				// its content, and coverPage is closed in finally even if writing throws.
				try {
					OdfWriter writer = new OdfWriter(coverPage, this.options);
					writer.writeDoctype("html");
					writer.openElement(0, "head");
					{
						writer.openElement(0, "title");
						((MarkupOutput) writer.output).writeText("Cover");
						writer.popStyleFrame();
						writer.openElement(0, "style");
						writer.writeNamedValue("type", "text/css");
						((MarkupOutput) writer.output).writeText("body { text-align: center; padding:0pt; margin: 0pt; }");
						writer.popStyleFrame();
					}
					writer.popStyleFrame();
					writer.openElement(0, "body");
					{
						writer.openElement(1, "img");
						writer.writeNamedValue("src", relativeName);
						writer.writeNamedValue("alt", "Cover Image");
						writer.writeNamedValue("style", "height: 100%");
						writer.popStyleFrame();
					}
					writer.popStyleFrame();

					writer.endDocument();

					// This is added before the collector loop, so the cover page is the first
					// entry in xhtmlItems and therefore first in the spine.
					file = new ExportFile(this.options.encoding, this.options.contentType, "cover/cover-page.html", coverPage);
					util.ListUtil.add(this.allItems, file);
					util.ListUtil.add(this.xhtmlItems, file);
				}
				finally {
					coverPage.close();
				}
				break;
			}
			default:
				throw new UnsupportedOperationException("Only Gif, Jpeg and Png thumbnails are supported for ePub.");
			}
		}

		// XHTML items become spine pages; every other item becomes a resource keyed by its name.
		for (Object v : collector.items) {
			ExportItem file = (ExportItem) v;

			util.ListUtil.add(this.allItems, file);

			if ("application/xhtml+xml".equals(file.contentType))
				util.ListUtil.add(this.xhtmlItems, file);
			else
				this.resources.put(file.name, file);
		}

		// Add the main document page when it was written into a single buffer.
		if (buffer != null) {
			// It is named baseName.html, the same name the NCX uses as its default href.
			ExportItem file = new ExportFile(this.options.encoding, this.options.contentType, util.StringUtil.format("{0}.html", this.baseName), buffer);
			util.ListUtil.add(this.allItems, file);
			util.ListUtil.add(this.xhtmlItems, file);
		}

		this.navItems = (ArrayList) state.navigationItems;

		// Add all collected items to zip file.
		for (Object v : this.allItems)
			this.addToZip((ExportItem) v);

		// These three files go straight into the zip entries. The OPF and NCX read resources,
		// xhtmlItems, navItems and uniqueId, so every step above must be done first.
		this.saveContainerFile();
		this.saveContentFile();
		this.saveTableOfContentsFile();

		this.zip.save(this.context.output, "application/epub+zip", null);

		return new SaveResult("application/epub+zip");
	}

	/**
	 * Each content item is stored under OEBPS/, so manifest hrefs and page links stay relative to
	 * that folder; entries are keyed by their full archive name.
	 */
	private void addToZip(ExportItem item) {
		ArchiveEntry file = new ArchiveEntry("OEBPS/" + item.name, item.getData());
		((util.ObjectHashMap) ((ZipEntryList) this.zip.entries).map).set(file, true, file.name);
	}

	/**
	 * container.xml sits at the fixed META-INF path and points to OEBPS/<baseName>.opf, the path
	 * saveContentFile writes.
	 */
	private void saveContainerFile() {
		ContainerWriter writer = new ContainerWriter("META-INF/container.xml", this.baseName, this.context);
		{
			((util.XmlOutput) writer.xml).startDocument(null);
			writer.startElement("container");
			{
				writer.writeAttribute("xmlns", "urn:oasis:names:tc:opendocument:xmlns:container");
				writer.writeAttribute("version", "1.0");

				writer.startElement("rootfiles");
				{
					writer.startElement("rootfile");
					{
						writer.writeAttribute("full-path", util.StringUtil.format("OEBPS/{0}.opf", writer.baseName));
						writer.writeAttribute("media-type", "application/oebps-package+xml");
					}
					writer.endElement(false);
				}
				writer.endElement(true);
			}
		}
		writer.close();

		((util.ObjectHashMap) ((ZipEntryList) this.zip.entries).map).set(writer.entry, true, writer.entry.name);
	}

	// Returns the unique manifest id assigned to the given name, or the name itself.
	private static String getItemId(PackageWriter writer, String name) {
		util.ObjectHashMap ids = writer.ids;
		String id;
		if (ids == null || (id = (String) ids.get(name)) == null)
			id = name;
		return id;
	}

	private void saveContentFile() {
		// Resource values are read once here; save has added every item before this runs.
		ArrayList list = this.resources.getValues();

		PackageWriter writer = new PackageWriter(util.StringUtil.format("OEBPS/{0}.opf", this.baseName), this.baseName, this.context);
		{
			writer.xhtmlItems = this.xhtmlItems;
			writer.resourceItems = list;
			writer.hasCover = this.hasCover;
			writer.uniqueId = this.uniqueId;

			((util.XmlOutput) writer.xml).startDocument(null);
			writer.startElement("package");
			{
				writer.writeAttribute("xmlns", "http://www.idpf.org/2007/opf");
				writer.writeAttribute("version", "2.0");
				writer.writeAttribute("unique-identifier", "uid");

				writer.startElement("metadata");
				{
					writer.writeAttribute("xmlns:opf", "http://www.idpf.org/2007/opf");
					writer.writeAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");

					{
						String title = this.context.document.properties.getTitle();
						writer.writeElementString("dc:title", util.StringUtil.isNotEmpty(title) ? title : "Untitled");
					}

					// Each ';'-separated part of the author becomes its own trimmed dc:creator, so
					// "A; B" gives the two creators "A" and "B".
					for (String s : util.StringUtil.split(';', this.context.document.properties.getAuthor()))
						writer.writeElementWithAttribute("dc:creator", "opf:role", "aut", util.StringUtil.trim(s, util.StringUtil.TRIM_CHARS));

					writer.writeElementString("dc:publisher", this.context.document.properties.get("Company").toString());

					// Creation and modification dates come from the document properties, while
					// publication is the current date, all written as yyyy-MM-dd.
					writer.writeElementWithAttribute("dc:date", "opf:event", "creation", this.context.document.properties.getCreatedTime().format("yyyy-MM-dd"));
					writer.writeElementWithAttribute("dc:date", "opf:event", "modification", this.context.document.properties.getLastSavedTime().format("yyyy-MM-dd"));
					writer.writeElementWithAttribute("dc:date", "opf:event", "publication", util.DateTimeValue.now().getDate().format("yyyy-MM-dd"));

					writer.writeElementString("dc:subject", this.context.document.properties.getSubject());
					writer.writeElementString("dc:description", this.context.document.properties.getDescription());
					// The id "uid" must equal the unique-identifier attribute written on the
					// package element.
					writer.writeElementWithAttribute("dc:identifier", "id", "uid", writer.uniqueId);
					writer.writeElementString("dc:language", writer.getLanguage());
					writer.writeElementWithAttribute("dc:contributor", "opf:role", "bkp", "Aspose.Words for Android via Java 22.6.0");
					writer.writeMeta("generator", "Aspose.Words for Android via Java 22.6.0");
				}
				writer.endElement(true);

				// Every name that needs a manifest id, plus the literal ncx, goes into one set so
				// that IdMapBuilder assigns ids over all of them together.
				util.StringSet set = new util.StringSet();
				set.add("ncx");

				for (Object o : writer.xhtmlItems)
					set.add(((ExportItem) o).name);
				for (Object o : writer.resourceItems)
					set.add(((ExportItem) o).name);

				writer.ids = IdMapBuilder.buildIds(set);

				// The manifest lists the NCX, then the pages, then the resources, with each href
				// relative to OEBPS.
				writer.startElement("manifest");
				{
					String href = util.StringUtil.format("{0}.ncx", writer.baseName);
					writer.startElement("item");
					{
						writer.writeAttribute("id", getItemId(writer, "ncx"));
						writer.writeAttribute("href", href);
						writer.writeAttribute("media-type", "application/x-dtbncx+xml");
					}
					writer.endElement(false);

					for (Object o : writer.xhtmlItems) {
						ExportItem item = (ExportItem) o;

						String name = item.name;
						String type = item.contentType;

						writer.startElement("item");
						{
							writer.writeAttribute("id", getItemId(writer, name));
							writer.writeAttribute("href", name);
							writer.writeAttribute("media-type", type);
						}
						writer.endElement(false);
					}

					for (Object o : writer.resourceItems) {
						ExportItem item = (ExportItem) o;

						String name = item.name;
						String type = item.contentType;

						writer.startElement("item");
						{
							writer.writeAttribute("id", getItemId(writer, name));
							writer.writeAttribute("href", name);
							writer.writeAttribute("media-type", type);
						}
						writer.endElement(false);
					}
				}
				writer.endElement(true);

				// The spine points to the NCX through toc and lists pages by id in xhtmlItems
				// order.
				writer.startElement("spine");
				{
					writer.writeAttribute("toc", getItemId(writer, "ncx"));

					for (Object o : writer.xhtmlItems) {
						ExportItem item = (ExportItem) o;
						writer.startElement("itemref");
						{
							writer.writeAttribute("idref", getItemId(writer, item.name));
						}
						writer.endElement(false);
					}
				}
				writer.endElement(true);

				// The guide is written only when there is a cover, and it points at the cover page
				// path used in save.
				if (writer.hasCover) {
					writer.startElement("guide");
					{
						String href = "cover/cover-page.html";
						writer.writeElementWithAttributes("reference", "href", href, "type", "cover", "title", "Cover");
					}
					writer.endElement(true);
				}
			}
			writer.close();
		}
		((util.ObjectHashMap) ((ZipEntryList) this.zip.entries).map).set(writer.entry, true, writer.entry.name);
	}

	private void saveTableOfContentsFile() {
		NcxWriter writer = new NcxWriter(util.StringUtil.format("OEBPS/{0}.ncx", this.baseName), this.baseName, this.context);
		{
			((util.XmlOutput) writer.xml).startDocument(null);
			writer.writeDocType("ncx", "-//NISO//DTD ncx 2005-1//EN", "http://www.daisy.org/z3986/2005/ncx-2005-1.dtd");

			writer.startElement("ncx");
			{
				writer.writeAttribute("xmlns", "http://www.daisy.org/z3986/2005/ncx/");
				writer.writeAttribute("version", "2005-1");
				writer.writeAttribute("xml:lang", writer.getLanguage());

				writer.startElement("head");
				{
					// dtb:uid repeats uniqueId so that the NCX matches the OPF identifier.
					writer.writeMeta("dtb:uid", this.uniqueId);
					writer.writeMeta("dtb:depth", "1");
					writer.writeMeta("dtb:generator", "Aspose.Words for Android via Java 22.6.0");
					writer.writeMeta("dtb:totalPageCount", "0");
					writer.writeMeta("dtb:maxPageNumber", "0");
				}
				writer.endElement(false);

				{
					String title = this.context.document.properties.getTitle();
					writer.writeLabeledElement("docTitle", util.StringUtil.isNotEmpty(title) ? title : "Untitled");
				}
				writer.writeLabeledElement("docAuthor", this.context.document.properties.getAuthor());

				// defaultHref and href both hold the main page name, which is used for entries
				// whose href is null.
				String href = (writer.defaultHref = util.StringUtil.format("{0}.html", writer.baseName));

				writer.startElement("navMap");
				{
					// level is the depth of the deepest open navPoint and counter is the next play
					// order. writeNavPoint leaves its point open so that later entries can nest in
					// it, and endElement closes it.
					int level = 0;
					int counter = 1;

					if (this.navItems != null) {
						this.navItems.size();
					}
					for (Object o : this.navItems) {
						NavigationItem navItem = (NavigationItem) o;

						String itemHref = navItem.href;
						if (itemHref == null)
							itemHref = href;
						String itemUrl = (navItem.anchor != null) ? itemHref + "#" + navItem.anchor : itemHref;

						// Filler points for skipped levels share the play order of the entry they precede.
						for (int i = level + 1; i < navItem.level; i++)
							writer.writeNavPoint(counter, "***", itemUrl);

						// Open points at or deeper than the new entry are closed first. Trace with
						// levels 1, 3, 2: the first entry opens with order 1. The second adds one
						// filler at level 2 and then itself, both with order 2, leaving level at
						// 3. The third closes the second entry and the filler, bringing level down
						// to 1, and opens under the first entry with order 3.
						for (; level >= navItem.level; level--)
							writer.endElement(false);

						String item = navItem.title;
						// Entries without a title fall back to the file name of their href,
						// without its extension.
						if (item == null)
							item = util.PathUtil.getFileNameWithoutExtension(itemHref);
						writer.writeNavPoint(counter++, item, itemUrl);

						level = navItem.level;
					}

					// Closes every point still open after the last entry, down to level 0.
					for (; level > 0; level--)
						writer.endElement(false);
				}
				writer.endElement(false);
			}
		}
		writer.close();
		((util.ObjectHashMap) ((ZipEntryList) this.zip.entries).map).set(writer.entry, true, writer.entry.name);
	}
}
