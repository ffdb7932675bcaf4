package cn.jj.common.file;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 开发模式下的文件浏览：从应用数据目录开始列出文件，点目录进入，".."返回上级。
 */
public class FileBrowserActivity extends Activity {
    public File mCurrentDir;
    public ListView mListView;
    public List<String> mNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListView(this);
        setContentView(mListView);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            String name = mNames.get(position);
            File file = "..".equals(name) ? mCurrentDir.getParentFile() : new File(mCurrentDir, name);
            if (file != null && file.isDirectory()) {
                showDir(file);
            }
        });
        showDir(getFilesDir().getParentFile());
    }

    public void showDir(File dir) {
        mCurrentDir = dir;
        setTitle(dir.getPath());
        mNames.clear();
        mNames.add("..");
        String[] names = dir.list();
        if (names != null) {
            Arrays.sort(names);
            mNames.addAll(Arrays.asList(names));
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames));
    }
}
