/*
 * Lays out a report of headers, detail lines and a footer at the positions given by a PrintLayout.
 * The same drawing serves an embedded preview inside a caller's panel, a separate preview dialog,
 * and printer or export output. Construction loads the layout and the initial report, then sizes
 * the embedded preview. setPrintSettings must be called before any painting, because it supplies
 * the font and settings that wrapText and paintReport read. All output goes through paintSafely
 * and paintReport, which draw onto a Canvas with or without a Graphics2D.
 */
package facturacion.cliente;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import facturacion.app.AppContext;
import facturacion.ent.DetailLine;
import facturacion.ent.PrintFont;
import facturacion.ent.PrintLayout;
import facturacion.ent.ReportData;
import facturacion.ent.TipoDocumento;
import reutil.Canvas;
import reutil.PageSize;
import reutil.PreviewDialogs;
import reutil.PrintSettings;
import reutil.UtilI;

public class DocumentPrinter implements Printable, PreviewPanel6.Owner {
    /**
     * Page size, coordinates and wrap limits. Loaded in the constructor and read by every paint.
     */
    PrintLayout reportLayout;
    private JDialog owner;
    private JPanel previewPanel;
	private JPanel container;
	/**
	 * Preview size computed by fitPreview to keep the page's proportions.
	 */
	int scaledWidth;
	int scaledHeight;
	ReportData report;
	private PrintFont printFont;
	PrintSettings printSettings;
	/**
	 * Set when a paint fails. Nothing in this class clears it, so every later paint returns at
	 * once.
	 */
	public boolean aborted = false;
	/**
	 * Stage reached by paintReport, 1 to 5, named in the error message when painting fails.
	 */
	public int sectionIndex = 1;

	/**
	 * Opens a non-modal dialog with a full-size page in a scroll pane and returns its
	 * PreviewPanel6. In the evaluation version it only shows a notice and returns null, which
	 * callers must handle.
	 */
	public PreviewPanel6 showPreview() {

        if (UtilI.evaluationVersion) {
            UtilI.showInfo(owner, "La versión de evaluación no imprime este documento.");
            return null;
        }

		JDialog d = new JDialog(owner, "Preview impresión.", false);
		JScrollPane scrollPane = new JScrollPane();
		d.add(scrollPane);
		// The dialog is the page size plus 31 in each direction, capped at 700 by 540, so larger
		// pages scroll.
		d.setSize(Math.min(reportLayout.pageWidth + 31, 700),
			Math.min(reportLayout.pageHeight + 31, 540));
		PreviewPanel6 area = new PreviewPanel6(this, d, false);
		area.setPreferredSize(new Dimension(
			reportLayout.pageWidth,
			reportLayout.pageHeight));
		scrollPane.setViewportView(area);
		scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		UtilI.showWindow(d);
		d.repaint();
		return area;
	}

	/**
	 * Repaints the embedded preview when one exists. The print and export paths pick up the new
	 * report at their next paint.
	 */
	public void setReport(ReportData newReport) {
		this.report = newReport;

		if (this.previewPanel != null)
			this.previewPanel.repaint();
	}

	/**
	 * Must run before wrapping or painting, which read printFont and printSettings. If fontFor
	 * throws, printSettings is already replaced but printFont keeps its old value.
	 */
	public void setPrintSettings(PrintSettings printSettings)
		throws Exception {

		this.printSettings = printSettings;
		this.printFont = DocumentOpener.fontFor(printSettings, reportLayout.fontKey);
	}

	/**
	 * prepare is called on the layout before anything reads it. Failures are shown to the user
	 * instead of being thrown.
	 */
	private void loadLayout() {

		try {

			reportLayout = AppContext.PrintConfigDao.loadPrintLayout(AppContext.session);
			reportLayout.prepare();
			// The export invoice's printer, as the print profile sets it at the start; the printer
			// chosen at print time is copied into these settings.
			setPrintSettings(new PrintSettings(TipoDocumento.originFor(TipoDocumento.alternateType)));

			setReport(TipoDocumento.guide.toReport());
		}
		catch (Exception x) { UtilI.showException(owner, x); }
	}

	/**
	 * The layout must be loaded before attachTo, because fitPreview reads its page size.
	 */
	public DocumentPrinter(JDialog f, JPanel panel) {
		super();
		loadLayout();
		attachTo(f, panel);
	}

	private void attachTo(JDialog f, JPanel panel) {
		this.owner = f;
		this.container = panel;
		fitPreview();
	}

	/**
	 * Adds a preview only when a container was given. It packs the owner so the panel gets a real
	 * size, then scales the page to fit inside it.
	 */
	private void fitPreview() {
		if (this.container != null) {
			this.previewPanel = new PreviewPanel6(this, owner, true);
			container.add(previewPanel, 0);
			owner.pack();

			int previewWidth = previewPanel.getSize().width;
			int previewHeight = previewPanel.getSize().height;

			int pageWidth = reportLayout.pageWidth;
			int pageHeight = reportLayout.pageHeight;

			// hacer proporción a ancho o alto.
			if (previewHeight * pageWidth > pageHeight * previewWidth)
			{
				// Here the panel is relatively taller than the page, so width is the limit.
				// Example: panel 300x500, page 600x800 gives 300000 > 240000, so width 299 and
				// height 800*299/600 = 398.
				scaledWidth = previewWidth - 1;
				scaledHeight = pageHeight * scaledWidth / pageWidth;
			}
			else
			{
				// Otherwise height is the limit, and equal ratios also land here. Example: panel
				// 300x400, page 600x800 gives height 399 and width 600*399/800 = 299.
				scaledHeight = previewHeight - 1;
				scaledWidth = pageWidth * scaledHeight / pageHeight;
			}
			
			previewPanel.setPreferredSize(
				new Dimension(scaledWidth, scaledHeight));
			container.setLayout(new FlowLayout());
			previewPanel.repaint();
		}
	}

	// revisa si el texto es de más de x puntos de largo y lo parte.
	public Vector wrapText(String str) {
		// Lines are split to the width between descriptionX and descriptionLimitX, measured with
		// the plain style of the print font.
		Font font = new Font(printFont.name, Font.PLAIN, printFont.size);
		return UtilI.wrapLines(printFont.encode(str), font, reportLayout.descriptionLimitX -
			reportLayout.descriptionX, printSettings);
	}

	public boolean exportDocument() {
		return exportDocument(null);
	}

	/**
	 * Shows the print dialog with the backend's printer list, and a false answer returns false
	 * before any painting. With a docId, that code is passed with the last flag true. Otherwise
	 * the guide's code is used, with the flag taken from whether the service is enabled for local.
	 * Errors are shown and give false.
	 */
	public boolean exportDocument(String docId) {

		try
		{
			Vector reportXml = AppContext.documentService.getPrinters(AppContext.session);

			if (docId != null)
			{
				if (!PreviewDialogs.showPrintDialog("Fac_Exp", this, reportXml, printSettings,
					new reutil.PageSize(reportLayout.pageWidth, reportLayout.pageHeight), docId, true))
				{
					return false;
				}
			}
	        else {
				if (!PreviewDialogs.showPrintDialog("Fac_Exp", this, reportXml, printSettings,
					new PageSize(reportLayout.pageWidth, reportLayout.pageHeight), TipoDocumento.guide.code,
					TipoDocumento.service.isEnabled(TipoDocumento.local)))
				{
					return false;
				}
			}
		}
		catch (Exception x) { UtilI.showException(owner, x); return false; }

		// Output type 0 is painted onto a Canvas with no Graphics and exported at the page height.
		// For other types nothing more happens here and true is returned.
		if (printSettings.mode == 0)
		// se pinta sin Graphics y luego se exporta.
		{
			Canvas canvas = new Canvas(printSettings);
			paintSafely(null, canvas);
			if (aborted) return false;

			try { canvas.export(printSettings, reportLayout.pageHeight); }
			catch (Exception x) { UtilI.showException(owner, x); return false; }
		}

		return true;
	}

	/**
	 * Only page 0 exists; any other index returns NO_SUCH_PAGE. Offsets are in millimetres and
	 * 720/254 is points per millimetre, so 10 mm moves the origin by 7200/254, about 28 points.
	 */
	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex)
		throws PrinterException {

		if (pageIndex > 0) {
			return NO_SUCH_PAGE;
		}

		Graphics2D g2 = (Graphics2D)g;

		int pageWidth = reportLayout.pageWidth;
		int pageHeight = reportLayout.pageHeight;

		// configurar papel de impresión.
		Paper paper = pf.getPaper();
		paper.setSize(pageWidth * 1., pageHeight * 1.);

		paper.setImageableArea(0., 0., pageWidth * 1., pageHeight * 1.);

		// los márgenes están en milímetros y se pasan a puntos.
		g2.translate(printSettings.offsetX * 720 / 254, printSettings.offsetY
			* 720 / 254);

		// recortar al tamaño de la página.
		g2.setClip(0, 0, pageWidth, pageHeight);

		// Painting happens after the translate and the clip, so drawing stays inside pageWidth by
		// pageHeight.
		paintSafely(g2, new Canvas(printSettings));
		return PAGE_EXISTS;
	}

	/**
	 * Wraps paintReport. On any exception it sets aborted and reports sectionIndex, so the error
	 * names the stage where drawing stopped.
	 */
	public void paintSafely(Graphics2D g, Canvas painter) {

		if (aborted) return;

		try
		{
			paintReport(g, painter);
		}

		catch (Exception x)
		{
			aborted = true;
			UtilI.showError(owner, "en sector " + sectionIndex, x);
		}
	}

	/**
	 * Draws in fixed stages and records each one in sectionIndex: begin, the thirteen headers at
	 * their layout positions, the detail rows, the right-aligned footer, then end. A null g is the
	 * export path.
	 */
	public void paintReport(Graphics2D g, Canvas painter) {

		sectionIndex = 1;
		painter.begin(g);

		Vector details = this.report.details;

		// imprimir cada elemento.
		sectionIndex = 2;
		painter.drawText(report.header1, reportLayout.header1X,
			reportLayout.header1Y);
		painter.drawText(report.header2, reportLayout.header2X,
			reportLayout.header2Y);
		painter.drawText(report.header3, reportLayout.header3X,
			reportLayout.header3Y);
		painter.drawText(report.header4, reportLayout.header4X,
			reportLayout.header4Y);
		painter.drawText(report.header7, reportLayout.header7X,
			reportLayout.header7Y);
		painter.drawText(report.header6, reportLayout.header6X,
			reportLayout.header6Y);
		painter.drawText(report.header5, reportLayout.header5X,
			reportLayout.header5Y);
		painter.drawText(report.header8, reportLayout.header8X,
			reportLayout.header8Y);
		painter.drawText(report.header9, reportLayout.header9X,
			reportLayout.header9Y);
		painter.drawText(report.header10, reportLayout.header10X,
			reportLayout.header10Y);
		painter.drawText(report.header11, reportLayout.header11X,
			reportLayout.header11Y);
		painter.drawText(report.header12, reportLayout.header12X,
			reportLayout.header12Y);
		painter.drawText(report.header13, reportLayout.header13X,
			reportLayout.header13Y);

		sectionIndex = 3;
		// row indexes details, while lineNumber counts printed lines and runs ahead of row when
		// descriptions wrap.
		int row = 0;
		int lineNumber = 0;

		// recorrer cada detalle, pintarlo y ver si hacerlo multilínea o no.
		while (row < details.size())
		{

			// The y position comes from lineNumber, not row, so wrapped descriptions push later
			// details down.
			int y = sectionY(lineNumber);

			DetailLine line = (DetailLine)details.get(row);
			painter.drawText(line.firstColumn, reportLayout.firstColumnX, y);
			painter.drawText(line.secondColumn, reportLayout.secondColumnX, y);

			// el nombre se parte y se pinta gradual.
			Vector wrapeado;
			// A wrap failure is shown and ends the paint early, so the footer and end are skipped.
			try {
				wrapeado = wrapText(printFont.encode(line
					.description));
			}
			catch (Exception x) { UtilI.showException(owner, x); return; }

			// The wrapped piece at index l goes at sectionY(lineNumber + l), one line below the
			// previous piece.
			for (int l = 0; l < wrapeado.size(); l++) {
				painter.drawText(printFont.encode( (String)wrapeado
					.get(l)), reportLayout.descriptionX, sectionY(
					lineNumber + l));
			}

			// avanzar las líneas extra usadas por el nombre.
			lineNumber += wrapeado.size() - 1;

			// montos ajustados a la derecha.
			painter.drawText(line.firstAmount, reportLayout.firstAmountRightX
				- UtilI.textWidth(line.firstAmount, g, printSettings), y);

			// x is the right edge minus the text width: a right edge of 500 and a width of 40
			// start the text at 460.
			painter.drawText(line.secondAmount, reportLayout.secondAmountRightX
				- UtilI.textWidth(line.secondAmount, g, printSettings), y);

			row++;
			lineNumber++;
		}

		sectionIndex = 4;
		// The footer is right-aligned at footerRightX in the same way as the amounts.
		painter.drawText(report.footer, reportLayout.footerRightX
			- UtilI.textWidth(report.footer, g, printSettings), reportLayout.footerY);

		sectionIndex = 5;
		// end is called only when a Graphics2D was given. The export path passes null and never
		// reaches it.
		if (g != null) painter.end(g);
	}

	// obtener la coordenada y de la línea de detalle.
	private int sectionY(int row) {
		// firstLineY plus row times lineHeight, truncated by intValue. With firstLineY 200,
		// lineHeight 12.5 and row 3 the result is 200 + 37 = 237.
		return reportLayout.firstLineY + reportLayout.lineHeight.multiply(
			new BigDecimal(row)).intValue();
	}

	// The pages the previews show, and their size.
	public int getPageWidth() { return reportLayout.pageWidth; }
	public int getPageHeight() { return reportLayout.pageHeight; }
	public int getPreviewWidth() { return scaledWidth; }
	public int getPreviewHeight() { return scaledHeight; }
	public boolean hasPage() { return report != null; }
	public void paintPreview(Graphics2D g, int page) { paintSafely(g, new Canvas(printSettings)); }
	public int getPageCount() { return 1; }
	public int getPageIndex() { return 0; }
	public void setPageIndex(int page) {  }
	public void showZoomed(boolean paged, int zoom, int x, int y) { showPreview(); }
}
