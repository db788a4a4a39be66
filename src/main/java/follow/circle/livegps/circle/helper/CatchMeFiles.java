/*
 * Keeps a Context given at construction; the write, read, existence-check and delete methods all
 * have empty bodies and return nothing.
 */
package follow.circle.livegps.circle.helper;

import android.content.Context;

public class CatchMeFiles {
    private Context context;

    public CatchMeFiles(Context context) {
        this.context = context;
    }

    public void writeData(String data) {

    }

    public void readData() {

    }

    public void isFileExist() {

    }

    public void deleteFile() {

    }
}
