/*
 * Describes LZW compression for a stream. The setters record options, and updatePredictor turns
 * them into one predictor value that both the encoder and the /DecodeParms dictionary use.
 */
package pdf.writer;

import app.file.ByteStream;

final class LzwFilter extends ImageFilter {

	private boolean hasColors;
	private boolean hasColumns;
	private boolean earlyChange;

	/**
	 * Stays 10 when no option was ever set, so a default filter still writes /Predictor 10 and
	 * builds the predicting encoder.
	 */
	private int predictor = 10;
	private int colors = 1;
	private int columns = 1;
	private int bitsPerComponent = 8;
	private boolean hasEarlyChange;

	private boolean bitsPerComponentSet;

	private void updatePredictor() {
		// Any option that was set replaces the predictor, and fewer than three colors always give
		// 1, which means no prediction and no /DecodeParms. For example, setColumns(4) alone
		// yields 1, and the column count is never written.
		if (hasEarlyChange || hasColors || bitsPerComponentSet || hasColumns) {
			if (earlyChange) {
				if (colors < 3)
					predictor = 1;
				else predictor = 14;
			} else {
				if (colors < 3)
					predictor = 1;
				else predictor = 15;
			}
		}
	}

	/**
	 * Задает число цветовых компонент в данных.
	 * Значение по умолчанию — 1.
	 */
	final void setColors(int value) {
		// Passing the default leaves the flag unset, so /Colors is left out of the parameters.
		if (value != 1) {
			this.colors = value;
			hasColors = true;
		}
	}

	/**
	 * Создает из данного объекта фильтр, использующий LZW.
	 *
	 * @param stream Выходной поток.
	 * @return A new instance of the {@link LzwEncoder} class.
	 */
	@Override
	final ByteStream createFilter(ByteStream stream) {
		// Called here and in writeParams, so the encoder and the written parameters agree
		// whichever runs first.
		this.updatePredictor();
		if (predictor == 1) {
			return new LzwEncoder(stream);
		} else {
			return new LzwEncoder(stream, predictor, colors, columns, bitsPerComponent);
		}
	}

	@Override
	final void writeParams(PdfWriter pdf) {
		this.updatePredictor();
		pdf.writeNameValue("/Filter", "/LZWDecode");
		if (predictor != 1) {
			pdf.writeString("/DecodeParms");
			pdf.writeDictStart();
			pdf.writeNameInt("/Predictor", predictor);
			if (hasColors)
				pdf.writeNameInt("/Colors", colors);
			if (hasColumns)
				pdf.writeNameInt("/Columns", columns);
			if (bitsPerComponentSet)
				pdf.writeNameInt("/BitsPerComponent", bitsPerComponent);
			pdf.writeDictEnd();
		}
	}

	/**
	 * Задает значение /Columns.
	 * Значение по умолчанию — 1.
	 */
	final void setColumns(int value) {
		if (value != 1) {
			this.columns = value;
			hasColumns = true;
		}
	}

	/**
	 * Выбирает предиктор: 14 при true, иначе 15
	 * (если цветовых компонент не меньше трёх).
	 */
	public final void setEarlyChange(boolean value) {
		this.earlyChange = value;
		this.hasEarlyChange = true;
	}

	final void setBitsPerComponent(int value) {
		if (value != 8) {
			this.bitsPerComponent = value;
			bitsPerComponentSet = true;
		}
	}
}
