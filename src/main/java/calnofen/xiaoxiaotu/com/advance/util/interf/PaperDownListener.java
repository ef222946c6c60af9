/*
 * Callback handing one PaperDetail to its implementer through downloadFile.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

import calnofen.xiaoxiaotu.com.advance.ui.material.paper.model.PaperDetail;

public interface PaperDownListener {

	void downloadFile(PaperDetail detail);
	
}
