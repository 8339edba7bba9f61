/*
 * Wraps one Drive request as a Callable so it can run on the helper's executor: either uploading
 * bytes as a new HTML file in the Drive root, or granting a public read permission on an existing
 * file. The two constructors fill the same four fields with different meanings, and kind tells
 * call which reading applies. The call returns the new file's id or the new permission's id. Any
 * IOException from the request propagates out of call, so the Task wrapping it fails.
 */
package app.diagram.save;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.Permission;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

public final class DriveUploadTask implements Callable {
    public final DriveServiceHelper helper;
    public final String mimeOrType;
    public final Serializable payload;
    public final String nameOrRole;
    // 0 creates the file, 1 adds a sharing permission to it
    public final int kind;

    /**
     * Upload form: the MIME type is fixed to text/html and the payload is the raw file bytes.
     */
    public DriveUploadTask(String fileName, byte[] bytes, DriveServiceHelper helper) {
        this.kind = 0;
        this.mimeOrType = "text/html";
        this.nameOrRole = fileName;
        this.payload = bytes;
        this.helper = helper;
    }

    /**
     * Sharing form: type anyone with role reader lets whoever has the file's link view it, and the
     * payload is the id of the file to share.
     */
    public DriveUploadTask(DriveServiceHelper helper, String fileId) {
        this.kind = 1;
        this.mimeOrType = "anyone";
        this.nameOrRole = "reader";
        this.helper = helper;
        this.payload = fileId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        Object createdFile;
        int kind = this.kind;
        DriveServiceHelper helper = this.helper;
        String nameOrRole = this.nameOrRole;
        String mimeOrType = this.mimeOrType;
        Serializable payload = this.payload;
        switch (kind) {
            case 0:
                byte[] bytes = (byte[]) payload;
                Intrinsics.checkNotNullParameter(mimeOrType, "$mimeType");
                Intrinsics.checkNotNullParameter(nameOrRole, "$fileName");
                Intrinsics.checkNotNullParameter(bytes, "$byteArr");
                Intrinsics.checkNotNullParameter(helper, "this$0");
                File fileMetadata = new File().setMimeType(mimeOrType).setParents(Collections.singletonList("root")).setMimeType(mimeOrType).setName(nameOrRole);
                ByteArrayContent byteArrayContent = new ByteArrayContent(mimeOrType, bytes);
                // setFields("id") asks Drive to return only the created file's id, which is the
                // only field read below.
                createdFile = helper.drive.files().create(fileMetadata, byteArrayContent).setFields("id").execute();
                if (createdFile == null) {
                    throw new IOException("Null result when requesting file creation.");
                }
                return ((File) createdFile).getId();
            default:
                // Any kind other than 0 takes this branch, so the payload must be the file id
                // string given to the sharing constructor.
                String fileId = (String) payload;
                Intrinsics.checkNotNullParameter(mimeOrType, "$type");
                Intrinsics.checkNotNullParameter(nameOrRole, "$role");
                Intrinsics.checkNotNullParameter(helper, "this$0");
                Intrinsics.checkNotNullParameter(fileId, "$fileId");
                Permission permission = new Permission();
                permission.setType(mimeOrType);
                permission.setRole(nameOrRole);
                Object createdPermission = helper.drive.permissions().create(fileId, permission).execute();
                Intrinsics.checkNotNullExpressionValue(createdPermission, "execute(...)");
                return ((Permission) createdPermission).getId();
        }
    }
}
