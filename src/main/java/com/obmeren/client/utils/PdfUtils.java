/*
 * Builds a PDF from image files with PDFBox, one page per image in list order, saves it to pdfPath
 * and returns that File.
 */
package com.obmeren.client.utils;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PdfUtils {

    //每张图片一页，页面大小与图片相同
    public static File createPdf(List<String> paths, String pdfPath) {
        File pdfFile = new File(pdfPath);
        try (PDDocument document = new PDDocument()) {
            for (String path : paths) {
                PDImageXObject image = PDImageXObject.createFromFile(path, document);
                // The page is exactly the image's pixel size in PDF points. For example, a
                // 1200x800 image gives a 1200x800-point page, and drawing at 0,0 fills it from the
                // lower-left corner.
                PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.drawImage(image, 0, 0);
                }
            }
            document.save(pdfFile);
        } catch (IOException e) {
            // On an IOException only the trace is printed, and the same File is still returned
            // whether or not it was written.
            e.printStackTrace();
        }
        return pdfFile;
    }
}
