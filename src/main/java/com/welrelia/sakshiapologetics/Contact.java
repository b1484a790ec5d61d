package com.welrelia.sakshiapologetics;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Contact extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
    }
}
