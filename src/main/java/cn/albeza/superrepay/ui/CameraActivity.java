/*
 * Runs a camera screen that captures one photo, lets the user confirm or retake it, and on confirm
 * saves it as a JPEG and returns the file path to the caller. A shot from CameraView arrives as
 * JPEG bytes in onTakePicture. It is decoded into the bitmap field, rotated when the view asks for
 * it, and shown in a zoomable overlay. Retake recycles the bitmap and restarts the preview.
 * Confirm writes the file through data2file, sets the result and finishes. The isData2File flag is
 * cleared on each capture and set when a write starts, so each shot is written at most once.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.view.CameraView;
import cn.albeza.superrepay.view.ImageUtils;
import cn.albeza.superrepay.view.PinchImageView;

import com.ralmemex.android.ui.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends BaseActivity {

    //相机预览视图
    private CameraView cameraView;
    //拍照按钮
    private ImageView imageView_TakePicture;
    //回显的图片
    private PinchImageView imageView_Picture;
    //保存按钮
    private ImageView imageView_Ok;
    //重拍按钮
    private ImageView imageView_ReTake;
    //包含图片显示等控件的布局
    private RelativeLayout relativeLayout_Picture;
    //同步锁
    private boolean isData2File =false;
    //源数据源
    private Bitmap bitmap = null;

    /**
     * Starts as the launching intent, which confirm reads for "photo_name", and is then replaced
     * by the result intent sent back to the caller.
     */
    private Intent intent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    public void initView() {
        cameraView = (CameraView) getViewById(R.id.cameraView);
        imageView_TakePicture = (ImageView) getViewById(R.id.imageView_TakePicture);
        imageView_Picture = (PinchImageView) getViewById(R.id.imageView_Picture);
        imageView_Ok = (ImageView) getViewById(R.id.imageView_Ok);
        imageView_ReTake = (ImageView) getViewById(R.id.imageView_ReTake);
        relativeLayout_Picture = (RelativeLayout) getViewById(R.id.relativeLayout_Picture);
    }

    @Override
    public void eventOnClick() {
        // Read here so the confirm handler can take the file name from the launching intent before
        // it overwrites this field.
        intent = getIntent();
        imageView_TakePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                cameraView.takePicture();
                // Keeps the camera view unusable while a shot is on screen; confirm and retake
                // each set it usable again.
                cameraView.setCanUse(false);
            }
        });
        cameraView.setOnCameraTakePictureListener(new CameraView.OnCameraTakePictureListener(){

            @Override
            public void onTakePicture(boolean isSuccess, byte[] data,
                                      boolean isRotation, boolean isSquare, boolean isCameraFront) {
                // With null data the decode is skipped and whatever the bitmap field already holds
                // is rotated and shown.
                if(data!=null){
                    // Logs the size in whole kilobytes by integer division, so 250000 bytes prints
                    // 244.
                    System.out.println("图片大小为---->"+data.length/1024);//进行转码，获得源数据
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // Decodes full pixel data at four bytes per pixel rather than only reading the
                    // bounds.
                    options.inJustDecodeBounds=false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,options);
                }
                if(isRotation){
                    bitmap=ImageUtils.rotateBitmap(90, bitmap);
                }

                relativeLayout_Picture.setVisibility(View.VISIBLE);
                imageView_Picture.reset();
                imageView_Picture.setImageBitmap(bitmap);
                // Confirm is made clickable again because the previous save turned it off, and the
                // saved flag is cleared so this new shot can be written.
                imageView_Ok.setClickable(true);
                isData2File = false;
            }
        });

        imageView_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isData2File){
                    imageView_Ok.setClickable(false);//防止用户多次点击
                    cameraView.setCanUse(true);
                    // With a "photo_name" extra of "front", the target becomes <external storage
                    // root>/SuperRepay/front.jpg.
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "SuperRepay";
                    final File file = new File(path + "/" + intent.getStringExtra("photo_name") + ".jpg");
                    if (!file.getParentFile().exists()){
                        file.getParentFile().mkdirs();
                    }
                    // data2file returns false on any exception, which turns into RESULT_CANCELED
                    // below; the bitmap is recycled whether or not the write succeeded.
                    boolean saved = data2file(bitmap,file.getAbsolutePath());//保存到新的文件
                    if (bitmap!=null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                    intent = new Intent();
                    // The path is put into the result even when the write failed.
                    intent.putExtra("filePath", file.getPath());
                    // A shot that could not be written comes back cancelled, not as a photo.
                    setResult(saved ? RESULT_OK : RESULT_CANCELED, intent);
                    finish();
                }
            }
        });

        imageView_ReTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bitmap!=null && !bitmap.isRecycled()){
                    bitmap.recycle();
                    bitmap = null;
                }
                imageView_Picture.setImageDrawable(null);
                relativeLayout_Picture.setVisibility(View.GONE);
                cameraView.setCanUse(true);//重新启动预览要放在最后
                cameraView.startPreview();
            }
        });
    }

    /**
     * Compresses the bitmap to JPEG at quality 80 through a buffered stream into filePath. It
     * returns true only when the compress, flush and close calls finish without throwing. A null
     * bitmap throws inside the try and yields false. While isData2File is already set it writes
     * nothing and returns false.
     */
    private boolean data2file(Bitmap bitmap,String filePath){
        boolean saved = false;
        if(!isData2File){
            isData2File = true;
            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(filePath);
                BufferedOutputStream bos = new BufferedOutputStream(fout);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
                bos.close();
                fout.close();
                fout.close();
                saved = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fout != null) fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap!=null && !bitmap.isRecycled()) {
                System.gc();
            }
        }
        return saved;
    }

    @Override
    protected void onDestroy() {
        // Releases the camera through its view and recycles the bitmap in case neither confirm nor
        // retake already did so.
        super.onDestroy();
        if (cameraView!=null) {
            cameraView.onDestroy();
            cameraView = null;
        }
        if (bitmap!=null) {
            bitmap.recycle();
            bitmap = null;
        }
        imageView_Picture.setImageDrawable(null);
        imageView_Picture = null;
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.onResume();
    }
}
