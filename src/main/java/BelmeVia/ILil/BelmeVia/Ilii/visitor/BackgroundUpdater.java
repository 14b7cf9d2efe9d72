/*
 * Prefetches the neighbouring pages' layered images in the background: while the owner document is
 * not disposed, it calls getLayeredImage on the previous and next pages when they exist.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import app.core.runtime.platform.system.lib.Contracts.Logger2;
import thread.scheduling.RunnableAction;

final class BackgroundUpdater
  extends RunnableAction {
  private MultiPageDocument owner;
  
  BackgroundUpdater(MultiPageDocument outer, MultiPageDocument owner) {
    this.owner = owner;
  }
  
  @Override
  public final void run() {
    try {
      if (!owner.isDisposed()) {
        if (owner.getPreviousPage() != null) {
          owner.getPreviousPage().getLayeredImage();
        }
        
        if (owner.getNextPage() != null) {
          owner.getNextPage().getLayeredImage();
        }
      } 
    } catch (Throwable throwable) {
      // Any failure is logged and swallowed, so the task never throws.
      Logger2.logMessage("Error updating the background image!");
      Logger2.logException(throwable);
    } 
  }
}
