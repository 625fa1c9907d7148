/*
 * Shows a contact form with name, email, purpose and message fields, and sends it through the
 * shared NetworkManager. The fragment receives the network result itself through NetworkResponse.
 * Tapping send validates all fields and puts a warning text and icon beside each one that fails.
 * Touching a field clears its warning. The send button stays disabled from the request until
 * onResponse or onFailure runs.
 */
package com.belnemex.belgomla.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belnemex.belgomla.R;
import com.belnemex.belgomla.network.NetworkManager;
import com.belnemex.belgomla.network.NetworkResponse;

public class BePartner extends Fragment implements View.OnClickListener, View.OnTouchListener, NetworkResponse {

    /**
     * Validation result for the current send attempt; it is false as soon as any field fails.
     */
    private Boolean check = true;
    private String name, email, purpose, message;
    private TextView name_ch, email_ch, purpose_ch, message_ch;
    private EditText nameField, emailField, purposeField, messageField;
    private Button sendButton;
    private NetworkManager networkManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_be_partner, container, false);
        initViews(view);
        networkManager = NetworkManager.getInstance(getContext());
        return view;
    }

    void initViews(View view) {
        nameField = view.findViewById(R.id.name);
        emailField = view.findViewById(R.id.email);
        purposeField = view.findViewById(R.id.purpose);
        messageField = view.findViewById(R.id.message);
        name_ch = view.findViewById(R.id.name_check);
        email_ch = view.findViewById(R.id.email_check);
        purpose_ch = view.findViewById(R.id.purpose_check);
        message_ch = view.findViewById(R.id.message_check);
        sendButton = view.findViewById(R.id.send);

        nameField.setOnTouchListener(this);
        emailField.setOnTouchListener(this);
        purposeField.setOnTouchListener(this);
        messageField.setOnTouchListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                sendAction();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.name:
                name_ch.setText("");
                name_ch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case R.id.email:
                email_ch.setText("");
                email_ch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case R.id.purpose:
                purpose_ch.setText("");
                purpose_ch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                break;
            case R.id.message:
                message_ch.setText("");
                message_ch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
        return false;
    }

    void sendAction() {
        // Reset on every press so that a failure from an earlier attempt does not block a
        // corrected form.
        check = true;
        name = nameField.getText().toString();
        // There is no early return, so every invalid field shows its warning in the same pass
        // instead of one at a time.
        if (name.isEmpty()) {
            name_ch.setText("رجاء ادخال الاسم!");
            name_ch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warning_sign, 0, 0, 0);
            check = false;
        }

        String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
        email = emailField.getText().toString().trim();
        if (email.isEmpty() || !email.matches(emailPattern)) {
            email_ch.setText("البريد الالكتروني غير صالح!");
            email_ch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warning_sign, 0, 0, 0);
            check = false;
        }
        purpose = purposeField.getText().toString();
        if (purpose.isEmpty()) {
            purpose_ch.setText("رجاء ادخال غرض الرسالة!");
            purpose_ch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warning_sign, 0, 0, 0);
            check = false;
        }

        message = messageField.getText().toString();
        if (message.isEmpty()) {
            message_ch.setText("الرجاء ادخال نص الرسالة!");
            message_ch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warning_sign, 0, 0, 0);
            check = false;
        }
        if(check){
            // The request is only made when all four fields passed and the device reports a
            // connection; otherwise a toast is shown and the button stays enabled.
            if(networkManager.isOnline()){
                networkManager.bePartner(this, name, email, purpose, message);
                // Disabled so that repeated taps cannot send the same form twice while the request
                // is pending.
                sendButton.setEnabled(false);
            }
            else{
                Toast.makeText(getContext(),"خطأ في الاتصال بشبكة الانترنت!",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        // A null result is handled exactly like a network failure.
        if (response == null) {
            onFailure();
            return;
        }
        // Re-enables sending, thanks the user and clears the warning labels; the typed field
        // values are left in place.
        sendButton.setEnabled(true);
        Toast.makeText(sendButton.getContext(),"شكرا علي تواصلك معنا",Toast.LENGTH_SHORT).show();
        name_ch.setText("");
        email_ch.setText("");
        message_ch.setText("");
        purpose_ch.setText("");
    }

    @Override
    public void onFailure() {
        sendButton.setEnabled(true);
        Toast.makeText(sendButton.getContext(),"خطأ في الاتصال بشبكة الانترنت!",Toast.LENGTH_LONG).show();
    }
}
