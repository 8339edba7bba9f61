package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' OssLicensesMenuActivity (play-services-oss-licenses, which is not
 * served here): lists the libraries the app ships with their licences, read from the app's raw
 * resource third_party_licenses (plain text, a library name line followed by its licence name line).
 */
public class OssLicensesMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        // Unlike the Play services menu, tapping a row opens nothing; each row only shows the
        // library and licence lines.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, readLicences()));
        setContentView(list);
    }

    private List<String> readLicences() {
        List<String> items = new ArrayList<>();
        int id = getResources().getIdentifier("third_party_licenses", "raw", getPackageName());
        try (InputStream in = getResources().openRawResource(id);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String library;
            while ((library = reader.readLine()) != null) {
                String licence = reader.readLine();
                items.add(licence == null ? library : library + "\n" + licence);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read third_party_licenses", e);
        }
        return items;
    }
}
