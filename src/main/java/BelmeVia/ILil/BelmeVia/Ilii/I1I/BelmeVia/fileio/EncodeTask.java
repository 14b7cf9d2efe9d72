/*
 * Background task that holds a byte range and, when execute runs, passes it to its owner's
 * readBytes, then stores the returned value with setResult on that same owner. The result,
 * callback and state go to AsyncTask, which decides when execute is called; the task itself keeps
 * no other state.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.Node2;
import app.arrays.OperationResult;
import app.net.task.AsyncTask;

final class EncodeTask extends AsyncTask {
   private AsyncStream.ReadStreamBase owner;
   private byte[] data2;
   private int offset;
   private int length;

   EncodeTask(AsyncStream.ReadStreamBase owner,
           OperationResult result,
           Node2 callback,
           Object state,
           byte[] data,
           int offset,
           int length) {
      super(result, callback, state);
      this.owner = owner;
      this.data2 = data;
      this.offset = offset;
      this.length = length;
   }

   @Override
   public final void execute() {
      AsyncStream.ReadStreamBase owner = this.owner;
      owner.setResult(owner.readBytes(this.data2, this.offset, this.length));
   }
}
