package com.obleren.shortcircuitanalytic;

public final class R {

    public static final class color {
        public static int black = 2131034145;
        public static int dark_gray = 2131034169;
        public static int gray = 2131034216;
        public static int ic_launcher_background = 2131034219;
        public static int light_gray = 2131034220;
        public static int light_light_gray = 2131034221;
        public static int primary = 2131034875;
        public static int primary_dark = 2131034876;
        public static int secondary = 2131034887;
        public static int title_background = 2131034898;
        public static int white = 2131034901;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int arcad_logo = 2131165304;
        public static int bg_metal = 2131165307;
        public static int bg_metal_pattern = 2131165308;
        public static int bg_round_black = 2131165309;
        public static int bg_shape = 2131165310;
        public static int btn_orange = 2131165315;
        public static int el_cable = 2131165344;
        public static int el_electrical_device = 2131165345;
        public static int el_generator = 2131165346;
        public static int el_lighting = 2131165347;
        public static int el_motor = 2131165348;
        public static int el_transformer = 2131165349;
        public static int el_utility = 2131165350;
        public static int ic_action_about = 2131165353;
        public static int ic_action_center = 2131165354;
        public static int ic_action_new = 2131165355;
        public static int ic_action_save = 2131165356;
        public static int ic_action_send = 2131165357;
        public static int ic_action_settings = 2131165358;
        public static int ic_action_share = 2131165359;
        public static int ic_launcher_foreground = 2131165364;
        public static int ic_more_vert = 2131165368;
        public static int minus = 2131165395;
        public static int plus = 2131165446;

        private drawable() {
        }
    }

    public static final class id {
        public static int a_arcad_logo = 2131230734;
        public static int a_copyright_string = 2131230735;
        public static int a_edition = 2131230736;
        public static int a_layout = 2131230737;
        public static int a_legal = 2131230738;
        public static int a_version = 2131230739;
        public static int a_visitus = 2131230740;
        public static int a_visitus_link = 2131230741;
        public static int action_about = 2131230776;
        public static int action_center_diagram = 2131230784;
        public static int action_create_report = 2131230787;
        public static int action_email = 2131230789;
        public static int action_info = 2131230791;
        public static int action_new_diagram = 2131230797;
        public static int action_save_diagram = 2131230798;
        public static int action_settings = 2131230799;
        public static int arcad_logo = 2131230813;
        public static int e_cable_gauge = 2131230884;
        public static int e_cancel = 2131230885;
        public static int e_conduit_type = 2131230886;
        public static int e_configuration = 2131230887;
        public static int e_fla_rating = 2131230888;
        public static int e_impedance = 2131230889;
        public static int e_kva_rating = 2131230890;
        public static int e_label = 2131230891;
        public static int e_length_ft = 2131230892;
        public static int e_line_voltage = 2131230893;
        public static int e_material = 2131230894;
        public static int e_motor_type = 2131230895;
        public static int e_no_in_parallel = 2131230896;
        public static int e_note = 2131230897;
        public static int e_ok = 2131230898;
        public static int e_primary_scmva = 2131230899;
        public static int e_reactance = 2131230900;
        public static int e_reactance_layout = 2131230901;
        public static int e_resistance = 2131230902;
        public static int e_resistance_layout = 2131230903;
        public static int e_sc_current = 2131230904;
        public static int e_scmva = 2131230905;
        public static int e_secondary_voltage = 2131230906;
        public static int e_temperature_rating = 2131230907;
        public static int e_voltage = 2131230908;
        public static int e_xr_ratio = 2131230909;
        public static int import_diagram = 2131230959;
        public static int l_buy_now = 2131230968;
        public static int l_serial_no_input_button = 2131230969;
        public static int l_serial_no_input_edittext = 2131230970;
        public static int l_title = 2131230971;
        public static int layout_empty = 2131230974;
        public static int legal = 2131230978;
        public static int main_listview = 2131230986;
        public static int new_diagram = 2131231053;
        public static int options = 2131231076;
        public static int r_1 = 2131231096;
        public static int r_2 = 2131231097;
        public static int r_3 = 2131231098;
        public static int r_4 = 2131231099;
        public static int r_5 = 2131231100;
        public static int r_6 = 2131231101;
        public static int r_name = 2131231102;
        public static int r_voltage = 2131231103;
        public static int resultsList = 2131231108;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_about = 2131427356;
        public static int activity_legal = 2131427357;
        public static int activity_license = 2131427358;
        public static int activity_main = 2131427359;
        public static int activity_result_list_row = 2131427360;
        public static int activity_results = 2131427361;
        public static int activity_results_header = 2131427362;
        public static int activity_results_info = 2131427363;
        public static int activity_settings = 2131427364;
        public static int e_cable = 2131427381;
        public static int e_electrical_device = 2131427382;
        public static int e_generator = 2131427383;
        public static int e_lighting = 2131427384;
        public static int e_main_transformer = 2131427385;
        public static int e_motor = 2131427386;
        public static int e_transformer = 2131427387;
        public static int e_utility = 2131427388;
        public static int layout_list_item = 2131427389;

        private layout() {
        }
    }

    public static final class menu {
        public static int diagram = 2131558400;
        public static int main = 2131558401;
        public static int results = 2131558402;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static int _or_ = 2131820544;
        public static int _x_r = 2131820545;
        public static int action_about = 2131820573;
        public static int action_settings = 2131820574;
        public static int add_new = 2131820575;
        public static int aluminum = 2131820576;
        public static int app_legal1 = 2131820578;
        public static int app_name = 2131820579;
        public static int app_results_info = 2131820580;
        public static int arcad_inc = 2131820582;
        public static int obleren_com = 2131820583;
        public static int bus_name = 2131820590;
        public static int buy_now = 2131820591;
        public static int cable = 2131820592;
        public static int cable_gauge = 2131820593;
        public static int cancel = 2131820594;
        public static int center_diagram = 2131820595;
        public static int click_the_plus_button_to_begin = 2131820600;
        public static int conduit_type = 2131820619;
        public static int configuration = 2131820620;
        public static int copper = 2131820621;
        public static int copyright = 2131820622;
        public static int corrupt_data_ = 2131820623;
        public static int delete = 2131820624;
        public static int delete_this_item_ = 2131820625;
        public static int delete_this_item_and_all_sub_items_ = 2131820626;
        public static int details = 2131820627;
        public static int diagram_exported_ = 2131820628;
        public static int diagram_is_not_complete_please_terminate_all_items_with_loads_ = 2131820629;
        public static int diagram_name_cannot_be_empty = 2131820630;
        public static int diagram_saved = 2131820631;
        public static int diagram_successfully_imported = 2131820632;
        public static int do_you_wish_do_delete_selected_diagram_ = 2131820633;
        public static int don_t_save = 2131820634;
        public static int duplicate = 2131820635;
        public static int duplicate_diagram = 2131820636;
        public static int e_cable_length_range = 2131820637;
        public static int e_fla_rating_range = 2131820638;
        public static int e_impedance_range = 2131820639;
        public static int e_kva_rating_range = 2131820640;
        public static int e_no_in_parallel_range = 2131820641;
        public static int e_primar = 2131820642;
        public static int e_primary_scmva_range = 2131820643;
        public static int e_resistance_reactance_range = 2131820644;
        public static int e_sc_current_range = 2131820645;
        public static int e_scmva_range = 2131820646;
        public static int e_voltage_range = 2131820647;
        public static int e_x_r_ratio_range = 2131820648;
        public static int electrical_device = 2131820649;
        public static int email_diagram = 2131820650;
        public static int enter_serial_number = 2131820651;
        public static int equipment_name = 2131820652;
        public static int error_diagram_name_cannot_be_empty_ = 2131820654;
        public static int error_file_with_same_name_already_exists_try_again_later_ = 2131820655;
        public static int error_opening_diagram = 2131820657;
        public static int error_opening_element = 2131820658;
        public static int error_unable_to_export_diagram_try_again_later_ = 2131820659;
        public static int export = 2131820660;
        public static int features_and_capabilities = 2131820664;
        public static int fla_rating_a_ = 2131820665;
        public static int generator = 2131820666;
        public static int hello_world = 2131820667;
        public static int home_app_desc = 2131820669;
        public static int impedance = 2131820671;
        public static int impedance_ = 2131820672;
        public static int import_a_diagram = 2131820673;
        public static int info = 2131820674;
        public static int kva_rating = 2131820676;
        public static int kva_rating_kva_ = 2131820677;
        public static int legal_information = 2131820678;
        public static int length_feet = 2131820679;
        public static int lighting = 2131820680;
        public static int line_voltage = 2131820681;
        public static int line_voltage1 = 2131820682;
        public static int magnetic = 2131820699;
        public static int main_transformer = 2131820700;
        public static int material = 2131820701;
        public static int max_isc = 2131820724;
        public static int max_isc3 = 2131820725;
        public static int max_up_isc = 2131820726;
        public static int max_up_isc3 = 2131820727;
        public static int min_isc = 2131820728;
        public static int min_isc3 = 2131820729;
        public static int motor = 2131820730;
        public static int motor_type = 2131820731;
        public static int name = 2131820794;
        public static int name_must_be_unique = 2131820795;
        public static int new_ = 2131820796;
        public static int new_diagram = 2131820797;
        public static int non_magnetic = 2131820798;
        public static int not_listed = 2131820799;
        public static int note = 2131820800;
        public static int num_in_parallel = 2131820801;
        public static int number_of_child_elements_limited = 2131820802;
        public static int ohms_km_l_n = 2131820803;
        public static int options = 2131820804;
        public static int or = 2131820805;
        public static int ph_arcad = 2131820811;
        public static int please_fill_in_this_field_or_the_one_above = 2131820812;
        public static int please_fill_in_this_field_or_the_one_below = 2131820813;
        public static int primary_scmva_mva_ = 2131820814;
        public static int primary_voltage_v_ = 2131820815;
        public static int professional = 2131820816;
        public static int properties = 2131820817;
        public static int reactance = 2131820818;
        public static int rename = 2131820819;
        public static int rename_diagram_ = 2131820820;
        public static int resistance = 2131820821;
        public static int run_analysis = 2131820822;
        public static int save = 2131820823;
        public static int save_diagram_as_ = 2131820824;
        public static int sc_current_ka_ = 2131820825;
        public static int scmva_mva_ = 2131820826;
        public static int secondary_voltage = 2131820831;
        public static int secondary_voltage_v_ = 2131820832;
        public static int short_circuit_Analytic_for_android = 2131820833;
        public static int temperature_rating = 2131820837;
        public static int the_value_is_outside_of_range = 2131820838;
        public static int this_field_is_required = 2131820839;
        public static int three_ph_ph_ph = 2131820840;
        public static int title_activity_about = 2131820841;
        public static int title_activity_diagram = 2131820842;
        public static int title_activity_element_details = 2131820843;
        public static int title_activity_license = 2131820844;
        public static int title_activity_results = 2131820845;
        public static int title_activity_settings = 2131820846;
        public static int transformer = 2131820847;
        public static int u_voltage_range = 2131820848;
        public static int unable_to_import_diagram = 2131820849;
        public static int unnamed_diagram = 2131820850;
        public static int upgrade_now = 2131820851;
        public static int upgrade_serial_failed = 2131820852;
        public static int upgrade_serial_invalid = 2131820853;
        public static int upgrade_success = 2131820854;
        public static int utility = 2131820855;
        public static int version = 2131820856;
        public static int visit_us_at = 2131820857;
        public static int voltage_v_ = 2131820858;
        public static int what_kind_of_element_do_you_wish_to_start_with_ = 2131820859;
        public static int x_r_ratio = 2131820860;
        public static int you_have_unsaved_changes = 2131820861;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_ShortCircuitAnalytic = 2131886705;
        public static int ToolbarStyle = 2131886820;
        public static int Widget_App_Button = 2131886821;
        public static int btnStyleOrange = 2131887199;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017154;

        private xml() {
        }
    }

    private R() {
    }
}
