/*
 * Fills PointData from a stream and writes it through writePointData at finish. begin reads the
 * inherited fill flags and then the field block. Record 1 reads only the flags, record 2 reads
 * only the block, and other headers are ignored.
 */
package app.net.codec.handlers;

import imaging.psd.core.engine.nodes.PointData;
import codegen.context.GenerationContext;
import text.io.RecordVisitor;
import app.protocol.handlers.FillBase;

public class VehicleStateHandler extends FillBase implements RecordVisitor<PointData> {
	
	/**
	 * Five scaled values come first and one angle last. This read order is the stream layout, so
	 * reordering the setters shifts every later field.
	 */
	private static void writeVehicleFields(GenerationContext context, PointData point) {
		point.setX(context.getFactory().readScaled());
		point.setY(context.getFactory().readScaled());
		point.setWidth(context.getFactory().readScaled());
		point.setHeight(context.getFactory().readScaled());
		point.setWeight(context.getFactory().readScaled());
		point.setDepth(context.getFactory().readAngle());
	}
	
	@Override
	public final void begin(GenerationContext context, PointData point) {
		readFillFlags(context);
		writeVehicleFields(context, point);
	}
	
	@Override
	public final void readRecord(GenerationContext context, PointData point, byte header, int keyLength) {
		switch (header) {
			case 1:
				readFillFlags(context);
				break;
			case 2:
				writeVehicleFields(context, point);
				break;
		}
	}
	
	@Override
	public final void finish(GenerationContext context, PointData point, int valueLength) {
		context.getField().writePointData(point);
	}
}
