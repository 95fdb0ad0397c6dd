/*
 * Base for an entry in a contact list: it keeps a name, a label, a group id, a presence and a byte
 * of flag bits, and it lazily owns a chat Session. Presence updates go through setPresence or
 * setPresenceAndStatus, which play a sound and may show a popup when the status code changes.
 * Numeric menu commands arrive through onMenuCommand and reach handleCommand, which opens the
 * compose form, file transfer, group moves, event toggles and similar screens. Subclasses supply
 * message delivery, menu contents, refresh and settings. The static busy flag is set while a
 * message is sent and keeps showPopup quiet.
 */
package unnamed;

import java.util.Vector;

public abstract class BaseScreen extends ContactItem implements MenuListener {

    public static final IconStrip authIcon = IconStrip.load("/auth.png");
    public String name;
    private String label;
    /**
     * -1 means no group, and setGroup(null) sets it back to -1.
     */
    private int groupId = -1;
    public Presence presence = Presence.OFFLINE;
    public static final Menu menu = new Menu();
    /**
     * Shared by all instances, not kept per contact.
     */
    private static boolean busy = false;

    /**
     * Bits read by the accessors below: 2 set means disabled, 8 hidden, 0x10 unread, 0x20 alerts
     * and 0x40 events.
     */
    private byte flags;
    /**
     * When true, getIcon uses index 2 whatever state the session is in.
     */
    private boolean connected = false;

    /**
     * The return value says whether the message was taken; sendMessage adds it to the session only
     * when this is true and emulation was asked for.
     */
    protected abstract boolean handleMessage(Message message);

    public abstract void onEnter();

    public abstract boolean isActionable();

    public abstract void refresh();

    public abstract void openSettings();

    public final boolean isOnline() {
        // Compares by identity with the shared OFFLINE constant, which buildPresence returns for
        // code 0.
        return Presence.OFFLINE != presence;
    }

    public final String getName() {
        return name;
    }

    /**
     * An empty label leaves the previous one in place.
     */
    public final void setLabel(String label) {
        if (!Strings.isEmpty(label)) {
            this.label = label;
        }
    }

    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public final int getGroupId() {
        return groupId;
    }

    public final ContactGroup getGroup() {
        // Looks the group up by id on every call, so the result follows the list's current groups.
        return contactList.getGroup(groupId);
    }

    public final void setGroup(ContactGroup group) {
        groupId = null == group ? -1 : group.groupId;
    }

    public String getDescription() {
        return null;
    }

    public final void showMenu(Menu menu) {
        buildMenu(menu);
    }

    protected abstract void buildMenu(Menu menu);

    /**
     * The text is trimmed first; empty text or a disconnected list drops the message without any
     * notice.
     */
    public void sendMessage(String text, boolean emulate) {

        if (Strings.isEmpty(text = Strings.trim(text))
                || !contactList.isConnected()) {

            return;
        }
        // The outer value is restored afterwards, so a nested call does not clear busy for its
        // caller.
        boolean wasBusy = busy;
        busy = true;
        Message message = new Message(contactList, this, Clock.now(false), text);
        boolean handled = handleMessage(message);
        if (emulate && handled) {
            // getSession creates a session if there is none, so an echoed message can add a hidden
            // contact to the list.
            getSession().addMessage(message);
        }
        busy = wasBusy;
    }

    /**
     * With option 130 off every item can be navigated to; with it on, only items that are online,
     * have an active session or are hidden.
     */
    public boolean canNavigate() {
        if (!Options.getFlag(130)) {
            return true;
        }
        return isOnline() || hasActiveSession() || isHidden();
    }

    public final Presence getPresence() {
        return presence;
    }

    /**
     * Compares the code the caller passes as the old one with the new presence's code. For
     * example, old 3 and a new code 3 give no sound and no popup.
     */
    public final void setPresence(byte old, Presence presence) {
        this.presence = presence;
        if (old != this.presence.getCode()) {
            notifyPresenceChanged();
        }
    }

    /**
     * The notice fires when the new code differs from the code held before the update.
     */
    public final void setPresenceAndStatus(byte code, String text) {
        // Read before the update because buildPresence changes the same Presence object in place,
        // so afterwards it would already hold the new code.
        byte current = presence.getCode();
        presence = buildPresence(presence, code, text);
        if (current != code) {
            notifyPresenceChanged();
        }
    }

    /**
     * Sound 1 plays unless the presence is quiet; the popup appears only when this item is the
     * selected one.
     */
    private void notifyPresenceChanged() {

        if (!presence.isQuiet()) {
            SoundPlayer.play(1);
        }
        if (isSelected()) {
            showPopup(PresenceText.describe(presence));
        }
    }

    public String getPresenceText() {
        return PresenceText.describe(presence);
    }

    /**
     * Code 0 returns the shared OFFLINE constant. Any other code updates old in place, except when
     * old is null or OFFLINE, which is never changed; then a new Presence is made.
     */
    public static Presence buildPresence(Presence old, byte onlineStatus, String customStatus) {

        if (onlineStatus == 0) {
            return Presence.OFFLINE;
        }

        if (null == old || Presence.OFFLINE == old) {
            old = new Presence();
        }

        old.setCode(onlineStatus);
        old.setText(customStatus);
        return old;
    }

    /**
     * The target is the compose form if it is on screen, otherwise the active session. With no
     * target, or with null text, nothing is shown.
     */
    public final void showPopup(String text) {

        if (BaseScreen.busy) {
            return;
        }
        Screen target = null;
        TextForm form = App.getInstance().getCommandHandler().form;
        if (form.displayable.isShown()) {
            target = form;
        } else if (hasActiveSession()) {
            target = getSession();
        }
        if (null == target) {
            return;
        }
        if (null == text) {
            return;
        }
        // detach the popup from the screen it was shown on before
        Object previous;
        if ((previous = Popup.instance.target) != null) {
            Popup.instance.target = null;
            Popup.attach(previous, null);
        }
        Popup.attach(target, text);
        Popup.instance.text = text;
        Popup.instance.align = target instanceof TextForm ? 48 : 16;
        Popup.instance.timeout = 250;
        Popup.instance.target = target;
    }

    public final void sendTo(String text) {
        App.getInstance().getCommandHandler().showScreen(this, text);
    }

    /**
     * With an active session, that session is brought forward; otherwise the contact is
     * disconnected and the compose form opens with no preset text.
     */
    public void close() {
        App.getInstance().onClose(this);

        Session session = this.session;
        if (hasActiveSession()) {
            session.activate();
        } else {
            disconnect();
            sendTo(null);
        }

    }
    private static final IconStrip icons = IconStrip.load("/serverlists.png");

    /**
     * Writes up to three icons from the given slot in the order events, alerts, unread, so row
     * needs three free slots from there.
     */
    public final void addIcons(Icon[] row, int slot) {
        if (hasEvents()) {
            row[slot++] = icons.get(0);
        }
        if (hasAlerts()) {
            row[slot++] = icons.get(1);
        }
        if (hasUnread()) {
            row[slot] = icons.get(2);
        }
    }

    public final boolean isSelected() {
        return this == App.getInstance().getSelected();
    }

    protected void onShown(boolean shown) {
    }

    /**
     * Does nothing while the app is in the background, or when the current screen is not the main
     * screen and option 170 is off.
     */
    public final void showMessage(String title, String message) {

        if (Ui.isInBackground()) {
            return;
        }
        Object owner = Ui.getCurrent();
        if (!(owner instanceof MainScreen)
                && !Options.getFlag(170)) {
            return;
        }
        boolean show = false;
        boolean inSession = hasActiveSession() && getSession() == owner;
        boolean selected = isSelected();
        // Option 84 value 1 shows the alert only for the selected item whose session is not on
        // screen; value 2 shows it unless both hold. Value 0 and any other value show nothing.
        switch (Options.getValue(84)) {
            case 0:
                return;
            case 1:
                show = !inSession && selected;
                break;
            case 2:
                show = !inSession || !selected;
                break;
            default:
                break;
        }
        if (!show) {
            return;
        }

        TextForm form = App.getInstance().getCommandHandler().form;

        // When alerts of kind 0 are enabled and the compose form is visible, the form is suspended
        // around the alert and resumed after it.
        boolean focus = Ui.isAlertEnabled((byte) 0) && form.displayable.isShown();
        if (focus) {
            form.suspend();
        }
        MessageAlert.show(this, title, message);
        if (focus) {
            form.resume();
        }
    }

    /**
     * Ids 1001, 1007 and 1002 come back to handleCommand. The enable item appears only for a
     * disabled item, and the paste item only when the clipboard holds text.
     */
    public final void addMenuItems(Menu parent) {
        parent.add("B2", 1001);
        if (!isEnabled()) {
            parent.add("p2", 1007);
        }
        if (!Clipboard.isEmpty()) {
            parent.add("22", 1002);
        }
    }

    /**
     * Only online items get entries; file sending needs a file system, while the camera item is
     * checked later in handleCommand.
     */
    public final void addPresenceItems(final Menu parent) {
        if (isOnline()) {
            if (FileSystem.isAvailable()) {
                parent.add("B0", 1005);
            }
            parent.add("C0", 1006);
        }
    }

    public String getPath() {
        return contactList.getName();
    }

    public final int getUnreadCount() {
        // 0 without an active session; the check also registers the item with Sessions.registry as
        // a side effect.
        return hasActiveSession() ? getSession().getUnreadCount() : 0;
    }

    public final void setFlag(byte flag, boolean value) {
        // Clears the bits of flag, then sets them again when value is true. For example, flags
        // 0x12 with setFlag(0x10, false) gives 0x02.
        this.flags = (byte) (this.flags & ~flag | (value ? flag : (byte) 0));
    }

    public final boolean isHidden() {
        return (flags & 8) != 0;
    }

    public final boolean isEnabled() {
        // Inverted: a clear bit 2 means enabled.
        return (flags & 2) == 0;
    }

    public final void setFlags(byte flags) {
        this.flags = flags;
    }

    public final byte getFlags() {
        return flags;
    }

    public final void setHiddenState(boolean hidden) {
        setFlag((byte) 8, hidden);
    }

    public final boolean hasUnread() {
        return (flags & 0x10) != 0;
    }

    public final boolean hasAlerts() {
        return (flags & 0x20) != 0;
    }

    public final boolean hasEvents() {
        return (flags & 0x40) != 0;
    }

    /**
     * Subclasses that return false change the priority, the blinking and the tray notice, and they
     * count as having an active session whenever one exists.
     */
    public boolean isDisplayable() {
        return true;
    }

    public final void resetSession() {
        // Creates a session first if there is none.
        getSession().clear();
    }

    public final void setConnected(boolean value) {
        connected = value;
    }

    public final boolean isConnected() {
        return connected;
    }

    /**
     * In the background, displayable items show a tray notice with the status name and label. In
     * the foreground the session is refreshed only if it is the current screen.
     */
    public final void onAction() {
        if (isDisplayable()) {
            Blinker.setMode((byte) 1);
        }
        if (Ui.isInBackground()) {
            if (isDisplayable()) {
                TrayNotifier.show(contactList.protocol.getStatusName(presence), label);
            }
            return;
        }

        if (this.hasActiveSession() && this.getSession() == Ui.getCurrent()) {
            this.getSession().update();
        }

    }

    /**
     * A set connected flag overrides the session state. Session states are tested in order 1, 3, 2;
     * with none of them the index stays -1.
     */
    public final Icon getIcon() {
        int index = -1;
        if (hasActiveSession()) {
            Session session = getSession();
            if (session.hasState(1)) {
                index = 3;
            } else if (session.hasState(3)) {
                index = 0;
            } else if (session.hasState(2)) {
                index = 1;
            }
        }
        if (connected) {
            index = 2;
        }
        return StatusIcons.strip.get(index);
    }

    /**
     * Hidden wins over an active session, which wins over online.
     */
    public final byte getStateCode() {
        if (isHidden()) {
            return 11;
        }
        if (hasActiveSession()) {
            return 9;
        }
        return isOnline()
                ? (byte) 8
                : (byte) 10;
    }

    public final String getLabel() {
        return label;
    }

    /**
     * Non-displayable items get 9 or 50. With option 171 on, unread messages give 10. Option 65
     * value 2 gives 20. Online items get 20 plus the presence order for value 0, or 20 for value
     * 1. Everything else gets 60 when hidden, otherwise 51. For example, value 0, online, order 3
     * gives 23.
     */
    public final int getPriority() {
        if (!isDisplayable()) {
            return isOnline() ? 9 : 50;
        }
        if (Options.getFlag(171)
                && getUnreadCount() > 0) {
            return 10;
        }
        int criteria = Options.getValue(65);
        if (2 == criteria) {
            return 20;
        }
        if (isOnline()) {
            switch (criteria) {
                case 0:
                    return 20 + PresenceText.getOrder(presence);
                case 1:
                    return 20;
            }
        }
        return isHidden() ? 60 : 51;
    }

    /**
     * The session is disposed and the app told only when a session existed; the item is
     * unregistered either way.
     */
    public final void disconnect() {
        Sessions.registry.unregister(this);
        if (null != session) {
            session.dispose();
            session = null;
            App.getInstance().sessionClosed(this);
        }
        session = null;
    }
    /**
     * Created lazily by getOrCreateSession or getSession and dropped by disconnect or destroy.
     */
    private volatile Session session = null;

    /**
     * Creating the session also adds the item to the list as hidden if it is missing. Registration
     * happens only on creation.
     */
    public final Session getOrCreateSession() {
        if (null == session) {
            session = new Session(this);
            if (!contactList.contains(this)) {
                setFlag((byte) 8, true);
                contactList.add(this);
            }
            Sessions.registry.register(this);
        }
        return session;
    }

    /**
     * Same lazy creation as getOrCreateSession but without registration; hasActiveSession
     * registers it later.
     */
    public final Session getSession() {
        if (null == session) {
            session = new Session(this);
            if (!contactList.contains(this)) {
                setFlag((byte) 8, true);
                contactList.add(this);
            }
        }
        return session;
    }

    /**
     * A session counts as active when it is not idle, or always for non-displayable items. Each
     * true result registers the item again.
     */
    public final boolean hasActiveSession() {
        if (session != null
                && (!session.isIdle() || !isDisplayable())) {
            Sessions.registry.register(this);
            return true;
        }
        return false;
    }
    public static final SyncLock syncLock = new SyncLock();
    public ContactList contactList;

    public final ContactList getContactList() {
        return contactList;
    }

    /**
     * Dispatches the ids added by the menu builders; unknown ids do nothing.
     */
    public void handleCommand(int command) {
        switch (command) {
            case 1001:
                sendTo(null);
                return;
            case 1002:
                sendTo(Clipboard.getText());
                return;
            case 1005: {
                // The file browser reports its choice to the FileTransfer, which is set as its
                // listener.
                FileTransfer transfer = new FileTransfer(this);
                FileBrowser browser = new FileBrowser();
                browser.listener = transfer;
                browser.open();
                return;
            }
            case 1006: {
                FileTransfer transfer = new FileTransfer(this);
                // no camera snapshot support on this device
                if (Strings.isEmpty(System.getProperty("video.snapshot.encodings"))) {
                    transfer.contact.contactList.post(new Event(185, 0));
                    return;
                }
                transfer.camera = new CameraScreen();
                transfer.camera.setListener(transfer);
                transfer.camera.start();
                return;
            }
            case 1007:
                contactList.enable(this);
                App.refresh();
                return;
            case 1009: {
                // Opens a rename form filled with the current label, with the editor handling its
                // result.
                ItemEditor editor = new ItemEditor(contactList, this);
                editor.form = new TextForm("l2", 64);
                editor.form.setText(editor.target.label);
                editor.form.listener = editor;
                editor.form.show();
                return;
            }
            case 1012:
                refresh();
                return;
            // Lists every group except the current one that has flag 4, using the group id as the
            // item id so the editor learns the target.
            case 1015: {
                ItemEditor editor = new ItemEditor(contactList, this);
                Vector groups = editor.contactList.groups;
                ContactGroup self = editor.target.getGroup();
                editor.groupMenu = new Menu();
                for (int i = 0; i < groups.size(); ++i) {
                    ContactGroup group = (ContactGroup) groups.elementAt(i);
                    if (self != group
                            && group.hasFlag((byte) 4)) {
                        editor.groupMenu.add(group.name, null, group.groupId);
                    }
                }
                editor.groupMenu.listener = editor;
                new MenuScreen(editor.groupMenu).show();
                return;
            }
            case 1016:
                openSettings();
                return;
            // Each check item's label follows the current bit. Because the listener is this
            // screen, ids 1034 to 1036 come back here.
            case 1017: {
                Menu events = new Menu();

                String un = hasUnread() ? "c5" : "b5";
                String al = hasAlerts() ? "e5" : "d5";
                String ev = hasEvents() ? "g5" : "f5";

                events.addCheck(un, null, 1034);
                events.addCheck(al, null, 1035);
                events.addCheck(ev, null, 1036);

                events.listener = this;

                new MenuScreen(events).show();
                break;
            }
            case 1018: {
                InfoRequest request = new InfoRequest(contactList);
                request.set(0, name);
                request.send((byte) 2);
                return;
            }
            case 1032: {
                // When createMenu yields null, nothing is shown.
                Menu editMenu = createMenu();
                if (null != editMenu) {
                    new MenuScreen(editMenu).show();
                    return;
                }
                break;
            }
            case 1034:
            case 1035:
            case 1036: {
                // toggles unread (0x10), alerts (0x20) or events (0x40)
                byte flag = (byte) (0x10 << (command - 1034));
                // Passes true when the bit is clear, so each call flips it. For example, 1035
                // gives 0x10 << 1 = 0x20.
                setFlag(flag, 0 == (flags & flag));
                App.refresh();
                return;
            }
            case 1037:
                return;
            case 1038: {
                // Built fresh from the subclass's buildMenu and shown only when it holds at least
                // one item.
                Menu items = new Menu();
                items.clear();
                buildMenu(items);
                items.listener = this;
                if (0 < items.items.size()) {
                    new MenuScreen(items).show();
                    return;
                }
                break;
            }
            default:
                break;
        }
    }

    public void onMenuCommand(MenuScreen sender, Menu menu, int command) {
        handleCommand(command);
    }

    /**
     * Renames only while the label is unset or still equals the name. Tries nick, full name, first
     * name, last name; all empty leaves the name unchanged.
     */
    public final void applyInfo(UserInfo info) {
        if (null == label || label.equals(name)) {
            String nick;
            if ((nick = UserInfo.nonNull(info.nick)).length() == 0) {
                nick = UserInfo.nonNull(info.getFullName());
            }
            if (nick.length() == 0) {
                nick = UserInfo.nonNull(info.firstName);
            }
            if (nick.length() == 0) {
                nick = UserInfo.nonNull(info.lastName);
            }
            if (nick.length() != 0) {
                contactList.rename(this, nick);
            }
        }
    }

    public void destroy() {
        // Clearing session first makes disconnect skip dispose and sessionClosed, so it only
        // unregisters the item.
        session = null;
        disconnect();
        contactList = null;
    }
}
