package com.qihoo.sdk.device;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Device ids kept as files "qh_<name>" in the app's files folder.
 */
class FileStorage
{
    static boolean write(Context context, String name, String value)
    {
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "qh_" + name)))
        {
            writer.write(value);
            return true;
        }
        catch (IOException ex)
        {
            return false;
        }
    }
}
